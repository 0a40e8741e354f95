/*
 * Drives the QR scan flow end to end under Robolectric. The scan button on MainActivity starts
 * CaptureActivity for a result, and the test then raises the preview surface so the camera opens.
 * It feeds NV21 frames built in memory through the shadow camera's preview callback. It then hands
 * the capture's result back to MainActivity, using the same request intent, and checks which page
 * the WebView loads.
 */
package com.talmeria.xtzhsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;

import cn.galnenor.android.scanner.CaptureActivity;

import com.dalvatra.xtzhsq.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CardScanTest {
	/**
	 * CaptureActivity reads each frame with the preview size that the camera reports, so the frame
	 * built here must use the same width and height or its rows will not line up.
	 */
	private static final int WIDTH = 640;
	private static final int HEIGHT = 480;

	private MainActivity main;
	private Intent scan;
	private CaptureActivity capture;

	/** The scan button opens CaptureActivity, whose preview surface then comes up. */
	@Before
	public void openScanner() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.scan_qr).performClick();
		scan = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		// The test calls surfaceCreated on every callback that onCreate registered; in
		// CaptureActivity that sets hasSurface and runs startPreview, which opens the camera that
		// the tests read.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(
				(SurfaceView) capture.findViewById(R.id.capture_preview_view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	/** An NV21 preview frame whose Y plane shows the QR code of text, or nothing when text is null. */
	private static byte[] frame(String text) throws Exception {
		// NV21 is a full Y plane of WIDTH*HEIGHT bytes followed by a quarter-size interleaved
		// chroma plane, so 640*480*3/2 = 460800 bytes; only the Y plane is decoded, and filling it
		// with 255 makes it white.
		byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
		Arrays.fill(nv21, (byte) 255);
		if (text != null) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < code.getHeight(); y++) {
				for (int x = 0; x < code.getWidth(); x++) {
					if (code.get(x, y)) {
						// The code's dark modules are set to 0 at row y+90 and column x+170, which
						// centres the 300x300 code: (640-300)/2 = 170 and (480-300)/2 = 90.
						nv21[(y + 90) * WIDTH + x + 170] = 0;
					}
				}
			}
		}
		return nv21;
	}

	private String mainPage() {
		return shadowOf((WebView) main.findViewById(R.id.myWebView)).getLastLoadedUrl();
	}

	@Test
	public void scannedCardOpensTheBindPage() throws Exception {
		// The Camera that startPreview opened is read from the private field, since
		// CaptureActivity offers no getter.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		// A blank frame makes decode throw ReaderException, which onPreviewFrame swallows, so the
		// activity keeps scanning.
		shadowOf(camera).invokePreviewCallback(frame(null));
		assertFalse(capture.isFinishing());

		shadowOf(camera).invokePreviewCallback(frame("C2026-1217"));
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// The capture's result intent, carrying the text in the "result" extra, is delivered to
		// main by hand; the expected page adds the scanned text as the card_num query.
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals("http://app.community.example/e/member/binduseridfromcard_index.php?card_num=C2026-1217",
				mainPage());
	}

	@Test
	public void backCancelsAndLoadsNothing() {
		// Back gets both down and up; the default back handling finishes the activity, and since
		// no result was set it stays RESULT_CANCELED.
		capture.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		capture.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
		// The page is read before the cancelled result arrives, so the check shows that the result
		// loads nothing new.
		String before = mainPage();
		shadowOf(main).receiveResult(scan, Activity.RESULT_CANCELED, shadowOf(capture).getResultIntent());
		assertEquals(before, mainPage());
	}
}
