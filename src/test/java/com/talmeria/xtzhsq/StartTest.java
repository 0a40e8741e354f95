/*
 * Starts the app as the launcher would. The activity is taken from the launch intent that the
 * manifest gives for the package, not named directly. It checks that this activity is MainActivity
 * on the XTZHSQApplacation application, that it opened the index page and that it lit the index
 * tab. It also checks that ClikActivity sets one content view and finishes on back.
 */
package com.talmeria.xtzhsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalvatra.xtzhsq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does and prints the page it opened. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensIndexPageWithIndexTabLit() throws Exception {
		// getLaunchIntentForPackage resolves the launcher activity from the manifest, so the test
		// follows the manifest instead of naming MainActivity.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.talmeria.xtzhsq");
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// The cast throws ClassCastException if the launcher activity is not MainActivity.
		MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();

		assertTrue(activity.getApplication() instanceof XTZHSQApplacation);
		String opened = shadowOf((WebView) activity.findViewById(R.id.myWebView)).getLastLoadedUrl();
		System.out.println("Opened: " + opened);
		assertEquals(activity.getString(R.string.index_url), opened);
		View index = activity.findViewById(R.id.main_bottom_image_index);
		assertEquals(R.drawable.homepage2, shadowOf(index.getBackground()).getCreatedFromResId());
	}

	@Test
	public void clikActivityClosesOnBack() {
		ClikActivity activity = Robolectric.buildActivity(ClikActivity.class).setup().get();
		assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
		// Back gets both down and up; together they make the activity finish.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
