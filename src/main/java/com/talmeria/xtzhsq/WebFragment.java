/*
 * Hosts a WebView that opens one of five app pages, chosen by the application's clickPosition, and
 * reports page state to the host through FirstMenuListener. onCreateView stores the activity and
 * application object; onViewCreated then configures the WebView, installs both clients, registers
 * the JavaScript bridge and loads the start URL. After each load the shared pUrl and firstMenu
 * fields on the application are updated, the loading dialog is closed and a userid cookie value is
 * copied into a field. Pages served from one of the five configured hosts may call setIamge, which
 * passes the image URL and that userid to WebAppInterfaceListener.
 */
package com.talmeria.xtzhsq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talmeria.xtzhsq.util.CProgressDialog;
import com.dalvatra.xtzhsq.R;

@SuppressLint("JavascriptInterface")
public class WebFragment extends Fragment {
	WebView mWebView;
	private XTZHSQApplacation mApplacation;
	FirstMenuListener menuListener;

	WebAppInterfaceListener webAppInterfaceListener;
		/**
		 * Holds the last userid cookie value found; it keeps its old value when a later page's
		 * cookies have none.
		 */
		private String userid;
	private Activity mActivity;
	/**
	 * Set in onPageStarted on the UI thread but read in setIamge, which the WebView calls on its
	 * own JavaScript bridge thread, so volatile makes the newest host visible there.
	 */
	private volatile String pageHost;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_web,container,false);
		mActivity=getActivity();
		// The cast assumes the app's Application class is XTZHSQApplacation; any other class
		// throws ClassCastException here.
		mApplacation=(XTZHSQApplacation)mActivity.getApplication();
		return view;
	}
	/**
	 * Non-null only between the first onPageStarted of a load and onPageFinished, so redirects
	 * that start several pages still show a single dialog.
	 */
	private Dialog loadingDialog;
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mWebView = (WebView) view.findViewById(R.id.myWebView);
		Log.e("testin", "onCreateView: 1111111");

		WebSettings webSettings=mWebView.getSettings();
		//设置WebView能否执行JavaScript脚本
		webSettings.setJavaScriptEnabled(true);
		//设置默认的文本编码名称，以便在解码html页面时使用
		webSettings.setDefaultTextEncodingName("GBK");

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true); //适应分辨率
		mWebView.getSettings().setLoadWithOverviewMode(true);

		//开启 Application H5 Caches 功能
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 开启 DOM storage API 功能
		mWebView.getSettings().setDomStorageEnabled(true);
		// 开启 database storage API 功能
		mWebView.getSettings().setDatabaseEnabled(true);
		// The storage path sits in the app's private files directory.
		String cacheDirPath =mActivity.getFilesDir().getAbsolutePath()+"/webcache";
		mWebView.getSettings().setDatabasePath (cacheDirPath);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setSaveFormData(false);



		webSettings.setDefaultTextEncodingName("GBK");
		mWebView.setWebViewClient(new MyWebViewClient());

		mWebView.setWebChromeClient(new WebChromeClient(){
			// Each JavaScript dialog builds a fresh builder; the field just holds the latest one.
			AlertDialog.Builder builder=null;

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 final JsResult result) {
				Log.e("onJsAlert", message);
				// Returning true means the app owns the dialog, so the page's script stays paused
				// until result.confirm runs; setCancelable(false) keeps the user from dismissing
				// it without pressing the button.
				builder = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				builder.setTitle("仙桃街道").setMessage(message)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						});

				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			};


			@Override
			public boolean onJsConfirm(WebView view, String url,
									   String message, final JsResult result) {
				// The positive button answers the page's confirm() with true through
				// result.confirm, the negative one with false through result.cancel.
				builder = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				builder.setTitle("仙桃街道")
						.setMessage(message)
						.setPositiveButton("确定", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});

				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			};

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				System.out.println("title===="+title);
				// The page title is forwarded only when a menu listener has been set.
				if (menuListener!=null){
					menuListener.setTitle(title);
				}

			}
		});
		// This resolves to the inner WebAppInterface class, which hides the package-level class of
		// the same name; page scripts reach it as window.myInterfaceName.
		mWebView.addJavascriptInterface(new WebAppInterface(), "myInterfaceName");
		String url="";
		// clickPosition is one of NavigatorFragment's positions 0–4; any other value leaves url
		// empty and firstMenu unchanged.
		if (mApplacation.clickPosition==NavigatorFragment.INDEXPAGE_POSITION){
			url=getResources().getString(R.string.index_url);
			mApplacation.firstMenu=true;
		}else if(mApplacation.clickPosition==NavigatorFragment.LIFECIRCLE_POSITION){
			url=getResources().getString(R.string.lifeCircle_url);
			mApplacation.firstMenu=true;
		}else if (mApplacation.clickPosition==NavigatorFragment.INTERACTCOMMUNITY_POSITION){
			url=getResources().getString(R.string.interactCommunity_url);
			mApplacation.firstMenu=true;
		}else if (mApplacation.clickPosition==NavigatorFragment.CONVENIENTSERVICE_POSITION){
			url=getResources().getString(R.string.convenientService_url);
			mApplacation.firstMenu=true;
		}else if (mApplacation.clickPosition==NavigatorFragment.MYPAGE_POSITION){
			url=getResources().getString(R.string.myPage_url);
			mApplacation.firstMenu=true;
		}
		// pUrl holds the start URL before loading begins; onPageFinished replaces it with the URL
		// actually finished.
		mApplacation.pUrl=url;
		mWebView.loadUrl(url);
	}
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The host of the page now loading is what setIamge checks, so a bridge call made by a
			// page from another host is refused once its load has started.
			pageHost = url == null ? null : Uri.parse(url).getHost();
			if (loadingDialog == null) {
				loadingDialog = CProgressDialog
						.getLoadingDialog(getActivity());
				loadingDialog.show();
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished (WebView view, String url){
			Log.e("url", url);
			mApplacation.pUrl=url;
			// Plain string equality against the five start URLs: any extra query, fragment or
			// trailing slash makes the URL count as a sub-page and sets firstMenu to false.
			if (!mApplacation.pUrl.equals(mActivity.getResources().getString(R.string.index_url))&&!mApplacation.pUrl.equals(mActivity.getResources().getString(R.string.convenientService_url))&&!mApplacation.pUrl.equals(mActivity.getResources().getString(R.string.interactCommunity_url))&&!mApplacation.pUrl.equals(mActivity.getResources().getString(R.string.lifeCircle_url))&&!mApplacation.pUrl.equals(mActivity.getResources().getString(R.string.myPage_url))){
				mApplacation.firstMenu=false;
			}else{
				mApplacation.firstMenu=true;
			}
			// Clearing the field lets the next onPageStarted create and show a new dialog.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}

			// onFirst(0) is sent only when there is back history and the page is not a start URL;
			// for example, the first start page has no history and gets 1.
			if (view.canGoBack()&&!mApplacation.firstMenu){
				if (menuListener!=null){
					menuListener.onFirst(0);
					Log.e("webFragment","不在首页");
				}
			}else{
				if (menuListener!=null){
					menuListener.onFirst(1);
					Log.e("webFragment","在首页");
				}
			}


					// Cookies are read for the finished URL; a string such as "a=1; userid=42"
					// splits on ";" into " userid=42", then on "=" into " userid" and "42", so
					// userid becomes "42". Any key containing "userid" matches, and the last match
					// wins.
					CookieManager cookieManager = CookieManager.getInstance();
					String CookieStr = cookieManager.getCookie(url);
					Log.d("WebFragment", "Cookies present = " + (CookieStr != null));

					if (CookieStr!=null){
						String[] strs=CookieStr.split(";");
						if (strs!=null){


							for (int i=0;i<strs.length;i++){
								String[] usrids=strs[i].split("=");
								if (usrids[0].contains("userid") && usrids.length > 1){
									userid=usrids[1];
								}
							}
						}
					}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webview, String url) {

			webview.loadUrl(url);
			return true;
		}
	}
	/**
	 * onFirst receives 0 on a sub-page with history and 1 otherwise.
	 */
	public interface FirstMenuListener{
		void onFirst(int state);
		void setTitle(String title);
	}

	public FirstMenuListener getMenuListener() {
		return menuListener;
	}

	public void setMenuListener(FirstMenuListener menuListener) {
		this.menuListener = menuListener;
	}


	public class WebAppInterface{
		//图片
		@JavascriptInterface
		public void setIamge(String imgUrl){
			// Type code 1 is passed with the image URL and the userid taken from the cookies;
			// nothing is sent when no listener is set.
			if (!isAppHost(pageHost)){
				return;
			}
			if (webAppInterfaceListener!=null){
				webAppInterfaceListener.onWebInterfaceVoidListener(1,imgUrl,userid);
			}
		}
	}

	/**
	 * Compares the current page host, ignoring case, with the host of each of the five configured
	 * URLs. It returns false when the host is null or mActivity has not yet been set in
	 * onCreateView.
	 */
	private boolean isAppHost(String host) {
		if (host == null || mActivity == null) {
			return false;
		}
		int[] ids = {R.string.index_url, R.string.interactCommunity_url, R.string.convenientService_url,
				R.string.lifeCircle_url, R.string.myPage_url};
		for (int id : ids) {
			String appHost = Uri.parse(mActivity.getResources().getString(id)).getHost();
			if (appHost != null && host.equalsIgnoreCase(appHost)) {
				return true;
			}
		}
		return false;
	}

	public WebAppInterfaceListener getWebAppInterfaceListener() {
		return webAppInterfaceListener;
	}
	/**
	 * Receives bridge calls from pages: a type code, an image URL and the userid read from the
	 * cookies.
	 */
	public interface WebAppInterfaceListener{
		void onWebInterfaceVoidListener(int type,String imgUrl,String userid);
	}
	public void setWebAppInterfaceListener(WebAppInterfaceListener webAppInterfaceListener) {
		this.webAppInterfaceListener = webAppInterfaceListener;
	}

}
