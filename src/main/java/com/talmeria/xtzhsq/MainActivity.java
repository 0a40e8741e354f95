/*
 * Hosts one WebFragment as the app's body and wires controls around it: a tab bar that loads one
 * page URL per tab, back and scan buttons that the page swaps, a QR scan that opens a card-binding
 * page, and a head-image upload. For the upload, the page supplies a URL and user id, a popup
 * offers camera or gallery, onActivityResult scales the picture, postImage writes and posts it,
 * and the handler reports the result. The application object holds the current URL, tab position
 * and a firstMenu flag, and onKeyDown reads them to choose between web history and a press-twice
 * exit.
 */
package com.talmeria.xtzhsq;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galnenor.android.scanner.CaptureActivity;
import cn.jpush.android.api.JPushInterface;

import com.talmeria.xtzhsq.util.CProgressDialog;
import com.talmeria.xtzhsq.util.PicUtil;
import com.dalvatra.xtzhsq.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @function 主界面
 * 
 */
public class MainActivity extends FragmentActivity implements NavigatorFragment.onNavigatorClickListener, View.OnClickListener {
	private Fragment currentFragment;
	private NavigatorFragment mNavigatorBottom;
	private WebFragment mWebFragment;
	private ImageButton mWebBack;
	private TextView mTitle;
	private ImageButton mScanQR;
	/**
	 * Only a default; the page's interface callback replaces it with its own upload URL before
	 * each upload starts.
	 */
	private String headImgUrl = "http://app.community.example/e/member/doaction.php";
	private TakePhotoPopWin popWin;
	/**
	 * Stays null until the page calls the interface, and is sent as the userid form field.
	 */
	private String userId;
	private XTZHSQApplacation mApplacation;
	private boolean showWeb;
	private static final int SAVE_SUCCESS = 10;
	private static final int SAVE_FAILED = 11;
	private RelativeLayout web_title_layout;
	private static final int PHOTO_REQUEST_GALLERY = 1;
	private static final int PHOTO_REQUEST_CAMERA = 2;
	private String fileName;
	Dialog loadingDialog;
	/**
	 * The scaled head image the activity holds between onActivityResult and the end of an upload;
	 * the camera and gallery branches fill it, and postImage reads it.
	 */
	private Bitmap bitmap;
	private static final int SCALE = 8;// 照片缩小比例
	/**
	 * Request code for CaptureActivity; any RESULT_OK result whose code is not a photo code takes
	 * the scan branch in onActivityResult.
	 */
	private static final int SCAN_QR = 0;
	private SearchExpressFragment searchExpressFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled camera, gallery or scan leaves every field as
		// it was.
		if (resultCode == RESULT_OK) {
			if (requestCode == PHOTO_REQUEST_CAMERA || requestCode == PHOTO_REQUEST_GALLERY) {
				String sdStatus = Environment.getExternalStorageState();
				// The camera file and the upload file both live in the app's external files
				// directory, so nothing can go on without mounted storage.
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
					Toast.makeText(this, "sd卡不可用哦 ", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// Releases the previous head image and clears the field, so only this result
					// can start an upload.
					if (bitmap != null) {
						bitmap.recycle();
						bitmap = null;
					}
					switch (requestCode) {
					case PHOTO_REQUEST_CAMERA:
						// The camera wrote its full-size picture to this path, set as EXTRA_OUTPUT
						// in popClickListener.
						Bitmap mbitmap = BitmapFactory.decodeFile(getApplicationContext()
								.getExternalFilesDir(null) + "/xtzhsqHeadImage.png");
						// Each side is divided by SCALE with integer division, so a 3264×2448
						// photo becomes 408×306.
						bitmap = PicUtil.zoomBitmap(mbitmap, mbitmap.getWidth() / SCALE, mbitmap.getHeight() / SCALE);
						// The full-size original is recycled as soon as the scaled copy exists, so
						// only the small bitmap keeps its pixel memory.
						mbitmap.recycle();
						break;
					case PHOTO_REQUEST_GALLERY:
						ContentResolver resolver = getContentResolver();
						Uri originalUri = data.getData(); // 获得图片的uri

						Bitmap photo = null;
						try {
							// Decodes the full picture behind the content URI; a missing or
							// unreadable source lands in the catch blocks, and bitmap stays null.
							photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
							if (photo != null) {
								bitmap = PicUtil.zoomBitmap(photo, photo.getWidth() / SCALE, photo.getHeight() / SCALE);
								photo.recycle();
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						break;
					default:
						break;
					}

					fileName = (String) DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
					// A null bitmap, as after a failed gallery decode, skips both the dialog and
					// the upload.
					if (bitmap != null) {
						// The dialog is only created when none is showing; the handler sets it
						// back to null when the upload ends.
						if (loadingDialog == null) {
							loadingDialog = CProgressDialog.getLoadingDialog(this);
							loadingDialog.show();

						}
						postImage();
					}
				}
			} else {
				// Scan branch: CaptureActivity returns the decoded text under the "result" extra,
				// and it is appended as card_num to the binding page loaded in the web view.
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String scanResult = bundle.getString("result");
					String url = "http://app.community.example/e/member/binduseridfromcard_index.php?card_num=" + scanResult;
					mWebFragment.mWebView.loadUrl(url);

				}
			}
		}
	}

	private void initViews() {

		mApplacation = (XTZHSQApplacation) getApplication();
		mTitle = (TextView) findViewById(R.id.web_title);
		web_title_layout = (RelativeLayout) findViewById(R.id.web_title_layout);
		/*
		 * 
		 * 加载WebFragment
		 */
		mWebFragment = new WebFragment();
		// The web fragment fills the main_webview container and is recorded as the current
		// fragment for addOrShowFragment.
		getSupportFragmentManager().beginTransaction().add(R.id.main_webview, mWebFragment).show(mWebFragment).commit();
		currentFragment = mWebFragment;

		// The page supplies the upload URL and user id, then the photo chooser opens. The type
		// argument is ignored.
		mWebFragment.setWebAppInterfaceListener(new WebFragment.WebAppInterfaceListener() {

			@Override
			public void onWebInterfaceVoidListener(int type, String imgUrl, String userid) {

				MainActivity.this.headImgUrl = imgUrl;
				MainActivity.this.userId = userid;
				setHeadImage();
			}
		});

		mWebFragment.setMenuListener(new WebFragment.FirstMenuListener() {

			@Override
			public void onFirst(int first) {
				// A value of 1 shows the scan button and hides back; any other value shows back
				// and hides scan, so exactly one of the two is visible.
				if (first == 1) {
					mWebBack.setVisibility(View.INVISIBLE);
					mScanQR.setVisibility(View.VISIBLE);
				} else {
					mWebBack.setVisibility(View.VISIBLE);
					mScanQR.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void setTitle(String title) {
				// The page sets the native title bar text through this callback.
				mTitle.setText(title);

			}
		});

		mWebBack = (ImageButton) findViewById(R.id.web_back);
		mWebBack.setOnClickListener(this);

		mScanQR = (ImageButton) findViewById(R.id.scan_qr);
		mScanQR.setOnClickListener(this);

		// The bottom panel is a view in the layout, so it is looked up with findViewById, not
		// through the fragment manager.
		mNavigatorBottom = (NavigatorFragment) findViewById(R.id.main_bottom_panel);
		mNavigatorBottom.setOnNavigatorClickListener(this);

	}

	@Override
	public void onNavigatorClick(View view, int position) {
		// Every tab reloads the same web view. Only the "my page" tab also makes WebFragment's
		// view again (detach and attach), so the commit below is often empty.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		String url = "";
		switch (position) {
		case NavigatorFragment.INDEXPAGE_POSITION:
			Log.e("main_bottom_index", "首页");
			// Each tab records its position and URL in the application object, where onKeyDown
			// reads pUrl back.
			mApplacation.clickPosition = NavigatorFragment.INDEXPAGE_POSITION;
			url = this.getResources().getString(R.string.index_url);
			mWebFragment.mWebView.loadUrl(url);
			mApplacation.pUrl = url;
			showWeb = true;

			break;

		case NavigatorFragment.LIFECIRCLE_POSITION:
			Log.e("main_bottom_index", "生活圈");
			mApplacation.clickPosition = NavigatorFragment.LIFECIRCLE_POSITION;
			url = this.getResources().getString(R.string.lifeCircle_url);
			
			mWebFragment.mWebView.loadUrl(url);
			mApplacation.pUrl = url;
			showWeb = true;
			break;

		case NavigatorFragment.INTERACTCOMMUNITY_POSITION:
			Log.e("main_bottom_index", "社区互动");
			mApplacation.clickPosition = NavigatorFragment.INTERACTCOMMUNITY_POSITION;
			url = this.getResources().getString(R.string.interactCommunity_url);
			
			mWebFragment.mWebView.loadUrl(url);
			mApplacation.pUrl = url;
			showWeb = true;
			break;
		case NavigatorFragment.CONVENIENTSERVICE_POSITION:
			Log.e("main_bottom_index", "便民服务");
			mApplacation.clickPosition = NavigatorFragment.CONVENIENTSERVICE_POSITION;
			url = this.getResources().getString(R.string.convenientService_url);
		
			mWebFragment.mWebView.loadUrl(url);
			mApplacation.pUrl = url;
			showWeb = true;

			break;
		case NavigatorFragment.MYPAGE_POSITION:
			Log.e("main_bottom_index", "我的");
			mApplacation.clickPosition = NavigatorFragment.MYPAGE_POSITION;
			url = this.getResources().getString(R.string.myPage_url);
			
			mWebFragment.mWebView.loadUrl(url);
			// Detaching and reattaching in one transaction makes the fragment build its view
			// again.
			transaction.detach(mWebFragment).attach(mWebFragment);
			mApplacation.pUrl = url;
			showWeb = true;
			break;
		default:
			break;
		}

		transaction.commit();

		// After any tab tap, the next back press goes to the exit path whatever the URL is, until
		// onStop clears the flag.
		mApplacation.firstMenu = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_back:
			if (mWebFragment != null) {
				if (mWebFragment.mWebView != null) {
					// Steps back one page in the web view's own history; the null checks cover a
					// fragment or view that is not there yet.
					mWebFragment.mWebView.goBack();
				}
			}
			break;
		case R.id.scan_qr:
			Intent openCameraIntent = new Intent(this, CaptureActivity.class);
			// The scan result comes back to onActivityResult under request code SCAN_QR.
			startActivityForResult(openCameraIntent, SCAN_QR);
			break;
		default:
			break;
		}

	}

	/**
	 * Hides the current fragment and adds the given one, or shows it if it is already added, in
	 * one committed transaction, then records it as current; it returns at once when the fragment
	 * is already current.
	 */
	private void addOrShowFragment(FragmentTransaction transaction, Fragment fragment) {
		if (currentFragment == fragment) {
			return;
		}

		if (!fragment.isAdded()) {
			transaction.hide(currentFragment).add(R.id.main_webview, fragment).commit();
		} else {
			transaction.hide(currentFragment).show(fragment).commit();
		}

		currentFragment = fragment;
	}

	/**
	 * Static, so the two-second window is shared by every instance of the activity.
	 */
	private static Boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// pUrl is refreshed from the web view on every key press, before the back test, so it
		// reflects pages reached by links and not only by tabs.
		mApplacation.pUrl = mWebFragment.mWebView.getUrl();

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back goes to the exit path right after a tab tap or on any of the five tab URLs; on
			// any other page it steps back in web history and consumes the event.
			if (mApplacation.firstMenu || mApplacation.pUrl.equals(this.getResources().getString(R.string.index_url))
					|| mApplacation.pUrl.equals(this.getResources().getString(R.string.convenientService_url))
					|| mApplacation.pUrl.equals(this.getResources().getString(R.string.interactCommunity_url))
					|| mApplacation.pUrl.equals(this.getResources().getString(R.string.lifeCircle_url))
					|| mApplacation.pUrl.equals(this.getResources().getString(R.string.myPage_url))) {
				exitBy2Click();
			} else {
				if (mWebFragment.mWebView.canGoBack()) {
					mWebFragment.mWebView.goBack();
					return true;
				}
			}

		}
		// Reached for every other key, and for back when the exit path ran or there was no history
		// left, leaving the event unconsumed.
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the flag here means back on a deeper page steps through history after the user
		// returns to the app, rather than offering exit.
		mApplacation.firstMenu = false;
	}

	/**
	 * 双击返回键退出
	 */
	private void exitBy2Click() {
		Timer tExit = null;
		// First press: set the flag, show the hint and arm a 2000 ms timer that clears it; a
		// second press inside that window ends the process.
		if (isExit == false) {
			isExit = true;
			Toast.makeText(this, "再次点击退出程序!", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			// TimerTask runs on the Timer's own thread, and it only writes the static flag.
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			System.exit(0);
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the head bitmap's pixels if the activity still holds one when it is destroyed.
		if (bitmap != null) {
			bitmap.recycle();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	private void setHeadImage() {
		// 实例化TakePhotoPopWin
		popWin = new TakePhotoPopWin(MainActivity.this, new popClickListener());
		// The content root serves as the anchor, and the popup appears at the bottom with no
		// offset.
		ViewGroup parent = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
		popWin.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	// 为弹出窗口实现监听类
	public class popClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Both buttons start an activity for a result handled in onActivityResult, then
			// dismiss the popup.
			switch (v.getId()) {
			case R.id.btn_take_photo:
				Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The same file path is read back after the camera returns and is overwritten by
				// postImage with the scaled image.
				Uri imageUri = Uri.fromFile(new File(getApplicationContext().getExternalFilesDir(null),
						"xtzhsqHeadImage.png")); // 设定文件的存储路径
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 指定用摄像头拍下原始图片的保存路径
				startActivityForResult(openCameraIntent, PHOTO_REQUEST_CAMERA);
				if(popWin!=null){
					popWin.dismiss();				}
				break;
			case R.id.btn_pick_photo:
				Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
				photoPickerIntent.setType("image/*");
				photoPickerIntent.putExtra("crop", true);
				photoPickerIntent.putExtra("scale", true);
				startActivityForResult(photoPickerIntent, PHOTO_REQUEST_GALLERY);
				if(popWin!=null){
					popWin.dismiss();				}
				break;
			default:
				break;
			}
		}
	}

	private void postImage() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		try {
			// The scaled bitmap overwrites the camera's file at this path, and that file is what
			// gets uploaded.
			String saveImgPath = getApplicationContext().getExternalFilesDir(null) + "/xtzhsqHeadImage.png";
			File saveimg = new File(saveImgPath);
			FileOutputStream fos = new FileOutputStream(saveimg);
			try {
				if (bitmap != null)
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} finally {
				// The finally block closes the stream even when compress or flush throws, and the
				// exception then reaches the catch blocks below.
				fos.close();
			}
			File uploadImg = new File(saveImgPath);
			// Multipart form: the image as userpicfile, the fixed action "EditInfo", and the user
			// id from the page.
			params.put("userpicfile", uploadImg);
			params.put("enews", "EditInfo");
			params.put("userid", userId);
			client.post(headImgUrl, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					Log.e("AsyncHttpClient-->onSuccess-->response:", response.toString());
					Message message = new Message();// 创建消息
					message.what = SAVE_SUCCESS;
					// The response callbacks only post a message; the dialog, toast and reload
					// work happens in the handler.
					handler.sendMessage(message);
					super.onSuccess(statusCode, headers, response);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					Message message = new Message();// 创建消息
					message.what = SAVE_FAILED;
					handler.sendMessage(message);
					super.onFailure(statusCode, headers, responseString, throwable);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					// The handler calls this form when no text came back, as on a network error.
					onFailure(statusCode, headers, (String) null, throwable);
				}

			});

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A failed file write never reaches the network and reports failure straight away, so
			// the dialog is still dismissed.
			handler.sendEmptyMessage(SAVE_FAILED);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(SAVE_FAILED);
		}

	}

	/**
	 * For either result, the handler dismisses the dialog and clears the field, so the next upload
	 * shows a new one; it shows a toast and recycles the bitmap. Success also reloads the page so
	 * it shows the new image.
	 */
	Handler handler = new Handler() {
		// Created with no Looper while the activity is built on the main thread, so messages are
		// handled on that thread and may touch views.
		@Override
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case SAVE_SUCCESS:
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
				mWebFragment.mWebView.reload();
				if (bitmap != null) {
					bitmap.recycle();
				}
				break;
			case SAVE_FAILED:
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
				if (bitmap != null) {
					bitmap.recycle();
				}
				break;
			default:
				break;
			}

		}
	};

}
