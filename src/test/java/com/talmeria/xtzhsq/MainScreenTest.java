/*
 * Checks MainActivity's screen. Tapping each of the five bottom tabs must light that tab, load its
 * page and update the XTZHSQApplacation fields. WebViewClient events drive the loading dialog,
 * back arrow, scan button and title. JavaScript alert and confirm become dialogs whose buttons
 * answer the page. Back steps back on a sub-page, and on a top-level page asks once before
 * exiting.
 */
package com.talmeria.xtzhsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalvatra.xtzhsq.R;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * The four arrays are parallel: index i is the tab at position i, its resting and lit art, and
	 * its page, and i is also the clickPosition expected after tapping it.
	 */
	private static final int[] TABS = {R.id.main_bottom_image_index, R.id.main_bottom_image_lifeCircle,
			R.id.main_bottom_image_interactCommunity, R.id.main_bottom_image_convenientService,
			R.id.main_bottom_image_myPage};
	private static final int[] RESTING = {R.drawable.homepage1, R.drawable.lifecircle1,
			R.drawable.interactcommunity1, R.drawable.convenientservice1, R.drawable.mypage1};
	private static final int[] LIT = {R.drawable.homepage2, R.drawable.lifecircle2,
			R.drawable.interactcommunity2, R.drawable.convenientservice2, R.drawable.mypage2};
	private static final int[] PAGES = {R.string.index_url, R.string.lifeCircle_url,
			R.string.interactCommunity_url, R.string.convenientService_url, R.string.myPage_url};

	private MainActivity activity;
	private XTZHSQApplacation app;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		app = (XTZHSQApplacation) activity.getApplication();
	}

	private WebView webView() {
		return (WebView) activity.findViewById(R.id.myWebView);
	}

	private boolean pressBack() {
		return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void eachTabLightsItselfAndLoadsItsOwnPage() {
		for (int tab = 0; tab < TABS.length; tab++) {
			// firstMenu is cleared before each tap, so the check that it is true shows the tap set
			// it.
			app.firstMenu = false;
			activity.findViewById(TABS[tab]).performClick();
			// The main looper is idled so that work posted by the tap runs before anything is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();

			for (int other = 0; other < TABS.length; other++) {
				// getCreatedFromResId tells which drawable resource a tab's background was made
				// from.
				int art = shadowOf(activity.findViewById(TABS[other]).getBackground()).getCreatedFromResId();
				assertEquals(other == tab ? LIT[other] : RESTING[other], art);
			}
			String page = activity.getString(PAGES[tab]);
			// The my-page tab makes WebFragment's view again: the new WebView must open the page too.
			assertEquals(page, shadowOf(webView()).getLastLoadedUrl());
			assertEquals(tab, app.clickPosition);
			assertEquals(page, app.pUrl);
			assertTrue(app.firstMenu);
		}
	}

	@Test
	public void pageEventsDriveDialogTitleAndButtons() {
		WebView web = webView();
		WebViewClient client = shadowOf(web).getWebViewClient();
		View back = activity.findViewById(R.id.web_back);
		View scan = activity.findViewById(R.id.scan_qr);
		String sub = "http://app.community.example/e/member/cp/info.php";

		// shouldOverrideUrlLoading returns true and loads the URL into the same WebView itself.
		assertTrue(client.shouldOverrideUrlLoading(web, sub));
		assertEquals(sub, shadowOf(web).getLastLoadedUrl());

		client.onPageStarted(web, sub, null);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// On a sub-page with history, the back arrow shows and the scan button hides; the finish
		// below keeps canGoBack true, but because the URL is a top-level tab's, both are flipped
		// and firstMenu is set.
		shadowOf(web).setCanGoBack(true);
		client.onPageFinished(web, sub);
		assertFalse(loading.isShowing());
		assertEquals(View.VISIBLE, back.getVisibility());
		assertEquals(View.INVISIBLE, scan.getVisibility());
		assertFalse(app.firstMenu);

		client.onPageFinished(web, activity.getString(R.string.lifeCircle_url));
		assertEquals(View.INVISIBLE, back.getVisibility());
		assertEquals(View.VISIBLE, scan.getVisibility());
		assertTrue(app.firstMenu);

		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "生活圈");
		assertEquals("生活圈", ((TextView) activity.findViewById(R.id.web_title)).getText().toString());
	}

	/**
	 * Clicks a button on the latest alert dialog, then idles the main looper so that the button's
	 * listener has run.
	 */
	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void alertAndConfirmAnswerThePage() {
		WebView web = webView();
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		// The receiver does nothing; each JsResult's state is read back from the result itself.
		JsResult.ResultReceiver page = result -> { };

		JsResult alert = new JsResult(page);
		assertTrue(chrome.onJsAlert(web, "u", "已保存", alert));
		assertEquals("已保存", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(DialogInterface.BUTTON_POSITIVE);
		// onJsAlert returning true means the app shows the dialog itself, and its positive button
		// confirms the result.
		assertTrue(alert.getResult());

		JsResult yes = new JsResult(page);
		assertTrue(chrome.onJsConfirm(web, "u", "删除?", yes));
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(yes.getResult());

		JsResult no = new JsResult(page);
		assertTrue(chrome.onJsConfirm(web, "u", "删除?", no));
		click(DialogInterface.BUTTON_NEGATIVE);
		// The negative button cancels the confirm instead of confirming it false.
		assertTrue(shadowOf(no).wasCancelled());
	}

	@Test
	public void backArrowAndBackKeyStepBackOnASubPage() {
		WebView web = webView();
		String sub = "http://app.community.example/e/member/cp/info.php";
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, sub);
		shadowOf(web).setCanGoBack(true);
		shadowOf(web).getWebViewClient().onPageFinished(web, sub);

		// The back arrow and the back key each call goBack once; pressBack returning true means
		// the key was handled, and no exit toast appears.
		activity.findViewById(R.id.web_back).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(pressBack());
		assertEquals(2, shadowOf(web).getGoBackInvocations());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void backKeyOnATopLevelPageAsksOnceThenExits() {
		activity.findViewById(R.id.main_bottom_image_interactCommunity).performClick();
		// A tab tap makes the page top-level, so the first back is not consumed: it shows the exit
		// toast and does not go back.
		assertFalse(pressBack());
		assertEquals("再次点击退出程序!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf(webView()).getGoBackInvocations());

		SecurityManager before = System.getSecurityManager();
		// This manager allows every permission but turns System.exit into an exception carrying
		// the status, so a second press exits with 0 without ending the JVM; the previous manager
		// is restored in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			pressBack();
			fail("the second press within two seconds must exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
	}
}
