/*
 * Tests the head-image upload. A page on the app's host calls setIamge on the JavaScript interface
 * with an upload URL, and MainActivity shows the photo popup. The chosen camera or gallery picture
 * is scaled and posted as multipart to LocalServer, while a loading dialog, a toast and a reload
 * report the outcome. Each test starts a fresh MainActivity with external storage mounted and a
 * server answering a JSON status of ok, and stops the server afterwards.
 */
package com.talmeria.xtzhsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.dalvatra.xtzhsq.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HeadImageTest {
	private LocalServer server;
	private MainActivity activity;
	private WebView web;

	/** The device's media provider: scanning the camera's file gives that file's Uri back. */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void start() throws Exception {
		// The provider is registered under MediaStore.AUTHORITY, so that media calls through the
		// resolver reach MediaProvider.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		// Storage must be mounted for the camera path to go on;
		// otherHostsAndAnUnmountedCardSendNothing unmounts it to get the sd-card toast instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new LocalServer();
		server.answer = "{\"status\":\"ok\"}";
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		web = (WebView) activity.findViewById(R.id.myWebView);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The page loads with the userid cookie, then asks the app for a head image. */
	private PopupWindow askFromPage(String page) {
		// assertUpload expects userid 42 in the form, and this cookie on the page URL is where
		// that value comes from.
		CookieManager.getInstance().setCookie(page, "userid=42");
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The page has to start and finish loading before setIamge is called; a page on another
		// host gets no popup, so getLatestPopupWindow returns null for it.
		client.onPageStarted(web, page, null);
		client.onPageFinished(web, page);
		((WebFragment.WebAppInterface) shadowOf(web).getJavascriptInterface("myInterfaceName"))
				.setIamge(server.url("/e/member/doaction.php"));
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Opens the popup from the my-page URL and clicks one of its buttons, which must close the
	 * popup. It returns the intent that the app then started for a result.
	 */
	private Intent choose(int button) {
		PopupWindow popup = askFromPage(activity.getString(R.string.myPage_url));
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(button).performClick();
		assertFalse(popup.isShowing());
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	private void awaitToast(String text) throws InterruptedException {
		// Polls up to 200 times at 50 ms, about 10 seconds in all, and idles the main looper each
		// round so that results posted by the upload can run; it then asserts the latest toast.
		for (int i = 0; i < 200 && !ShadowToast.showedToast(text); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** Checks the multipart fields and the size of the PNG that the server received. */
	private void assertUpload(int width, int height) {
		assertEquals(1, server.requests.size());
		// ISO-8859-1 maps each byte to one char, so string offsets equal byte offsets in the body.
		String body = new String(server.requests.get(0).body, StandardCharsets.ISO_8859_1);
		assertTrue(body.contains("name=\"userpicfile\"; filename=\"xtzhsqHeadImage.png\""));
		// Each pattern matches a part's name line, any further header lines, the blank line, and
		// then the part's value.
		assertTrue(Pattern.compile("name=\"enews\"\r\n(.+\r\n)*\r\nEditInfo\r\n").matcher(body).find());
		assertTrue(Pattern.compile("name=\"userid\"\r\n(.+\r\n)*\r\n42\r\n").matcher(body).find());
		// A PNG begins with an 8-byte signature, then the IHDR chunk's 4-byte length and 4-byte
		// type, so width and height sit at offsets 16 and 20 as big-endian ints, which is
		// ByteBuffer's default order.
		ByteBuffer png = ByteBuffer.wrap(server.requests.get(0).body, body.indexOf("\u0089PNG") + 16, 8);
		assertEquals(width, png.getInt());
		assertEquals(height, png.getInt());
	}

	private void uploadCameraPhoto() throws Exception {
		Intent camera = choose(R.id.btn_take_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Acting as the camera, the test writes an 800x600 PNG to the file named in EXTRA_OUTPUT
		// and returns RESULT_OK with null data, so the app must read the picture from its own
		// output path.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
	}

	@Test
	public void cameraPhotoIsScaledUploadedAndThePageReloaded() throws Exception {
		uploadCameraPhoto();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		awaitToast("保存成功");
		assertFalse(loading.isShowing());
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// Both sources come out at one eighth of each side: 800x600 becomes 100x75 here, and
		// 640x480 becomes 80x60 in the gallery test.
		assertUpload(100, 75);
	}

	@Test
	public void galleryPictureIsScaledAndUploaded() throws Exception {
		Intent gallery = choose(R.id.btn_pick_photo);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		assertEquals("image/*", gallery.getType());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The Uri has no real data behind it, so the hints give the bitmap Robolectric decodes for
		// it a size of 640x480.
		ShadowBitmapFactory.provideWidthAndHeightHints(picked, 640, 480);

		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		awaitToast("保存成功");
		assertUpload(80, 60);
	}

	/** As on a device, the picture is read through the resolver, so one that is gone throws. */
	@Implements(MediaStore.Images.Media.class)
	public static class ReadingMedia {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			try (InputStream in = resolver.openInputStream(uri)) {
				return BitmapFactory.decodeStream(in);
			}
		}
	}

	@Test
	@Config(shadows = ReadingMedia.class)
	public void unreadableGalleryPictureAfterAnUploadSendsNothing() throws Exception {
		// A first successful upload leaves one request and one dialog, so the checks below can
		// show that the missing file added neither.
		uploadCameraPhoto();
		awaitToast("保存成功");
		Intent gallery = choose(R.id.btn_pick_photo);
		Dialog loading = ShadowDialog.getLatestDialog();
		Uri gone = Uri.fromFile(new File(activity.getCacheDir(), "gone.png"));
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(gone));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(loading, ShadowDialog.getLatestDialog());
		assertEquals(1, server.requests.size());
	}

	@Test
	public void failedAnswerOrNoAnswerShowsSaveFailedWithoutReload() throws Exception {
		// A 500 answer is the first failure case; stopping the server below gives the second, a
		// connection that never gets an answer.
		server.status = 500;
		server.answer = "server error";
		uploadCameraPhoto();
		Dialog loading = ShadowDialog.getLatestDialog();
		awaitToast("保存失败");
		assertFalse(loading.isShowing());

		server.stop();
		// The toast is reset so that awaitToast waits for the second failure instead of finding
		// the first.
		ShadowToast.reset();
		uploadCameraPhoto();
		Dialog second = ShadowDialog.getLatestDialog();
		// Each upload shows its own loading dialog, and both must be dismissed after the failure
		// toast.
		assertNotSame(loading, second);
		assertTrue(second.isShowing());
		awaitToast("保存失败");
		assertFalse(second.isShowing());
		assertEquals(0, shadowOf(web).getReloadInvocations());
	}

	@Test
	public void otherHostsAndAnUnmountedCardSendNothing() throws Exception {
		assertNull(askFromPage("http://other.example/e/member/cp/"));

		Intent camera = choose(R.id.btn_take_photo);
		// The card is unmounted after the camera intent starts but before its result arrives, so
		// the check happens when the result is handled.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("sd卡不可用哦 ", ShadowToast.getTextOfLatestToast());
		// The looper is idled so that anything the result queued runs before the server is checked
		// for requests.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(server.requests.isEmpty());
	}
}
