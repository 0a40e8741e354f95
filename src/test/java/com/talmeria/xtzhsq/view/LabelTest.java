/*
 * Robolectric tests for the label selector views, driven through three shared helpers that find a
 * label's text view, tap it with a down/up touch pair and read its background color. The first
 * test loads the courier screen in a fragment and checks row wrapping, single-choice toggling and
 * the back callback. The others build a bare LabelSelector to check layout types and the
 * multiple-choice cap.
 */
package com.talmeria.xtzhsq.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galnenor.android.scanner.view.LinearLayoutLabel;

import com.dalvatra.xtzhsq.R;
import com.talmeria.xtzhsq.SearchExpressFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LabelTest {

	/**
	 * Each label is a ViewGroup whose first child is the TextView that shows the text and takes
	 * the touches.
	 */
	private static TextView text(ViewGroup labels, int index) {
		return (TextView) ((ViewGroup) labels.getChildAt(index)).getChildAt(0);
	}

	/**
	 * Both ACTION_DOWN and ACTION_UP at (1,1) are sent so the pair counts as a click.
	 */
	private static void tap(ViewGroup labels, int index) {
		TextView view = text(labels, index);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/**
	 * getCurrent() gives the drawable for the view's present state, so the color read here follows
	 * the selected state.
	 */
	private static int backgroundColor(TextView view) {
		return ((GradientDrawable) view.getBackground().getCurrent()).getColor().getDefaultColor();
	}

	@Test
	public void expressScreenWrapsTheCouriersSelectsOneAndReachesTheHostOnBack() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SearchExpressFragment fragment = new SearchExpressFragment();
		// A one-element array lets the lambda set a flag while the variable itself stays
		// effectively final.
		final boolean[] back = new boolean[1];
		fragment.setExpressFragmentBack(() -> back[0] = true);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Idling the main looper runs the pending commit, so the fragment's view exists before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = fragment.getView();
		LabelSelector selector = (LabelSelector) screen.findViewById(R.id.labelSelector);
		CustomLabel labels = (CustomLabel) selector.getChildAt(0);

		assertEquals(10, labels.getChildCount());
		assertEquals("EMS", text(labels, 0).getText().toString());
		int rows = 1;
		for (int i = 1; i < labels.getChildCount(); i++) {
			View previous = labels.getChildAt(i - 1);
			View label = labels.getChildAt(i);
			// Every label keeps a 5 px right margin inside the container.
			assertTrue(label.getRight() + 5 <= labels.getWidth());
			if (label.getTop() == previous.getTop()) {
				assertEquals(previous.getRight() + 10, label.getLeft());
			} else {
				rows++;
				assertEquals(5, label.getLeft());
				assertEquals(previous.getBottom() + 10, label.getTop());
				// A new row is started only when the label would not fit after the previous one:
				// for a previous right of 200, a width of 80 and a container width of 290,
				// 200+10+80+5=295 exceeds 290, so it wraps.
				assertTrue(previous.getRight() + 10 + label.getWidth() + 5 > labels.getWidth());
			}
		}
		assertTrue(rows > 1);

		// The resting color is kept so the deselected label can be checked against it later.
		int resting = backgroundColor(text(labels, 2));
		tap(labels, 2);
		assertTrue(text(labels, 2).isSelected());
		assertEquals(host.getResources().getColor(R.color.textColor_select1), text(labels, 2).getCurrentTextColor());
		assertFalse(resting == backgroundColor(text(labels, 2)));
		// Tapping another label in single-choice mode clears the old selection and restores its
		// color.
		tap(labels, 5);
		assertFalse(text(labels, 2).isSelected());
		assertEquals(host.getResources().getColor(R.color.textColor_default1), text(labels, 2).getCurrentTextColor());
		assertEquals(resting, backgroundColor(text(labels, 2)));
		assertSame(labels.getChildAt(5), selector.getSingleValue());
		// Tapping the selected label again leaves nothing selected.
		tap(labels, 5);
		assertFalse(text(labels, 5).isSelected());
		assertTrue(selector.getSelectValue().isEmpty());
		assertNull(selector.getSingleValue());

		screen.findViewById(R.id.back).performClick();
		assertTrue(back[0]);
	}

	@Test
	public void layoutTypesPickTheirGroups() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LabelSelector selector = new LabelSelector(activity);
		selector.setLayoutType(1);
		selector.setLabelList(activity, Arrays.asList("a", "b"));
		LinearLayoutLabel row = (LinearLayoutLabel) selector.getChildAt(0);
		assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
		assertEquals(2, row.getChildCount());
		// The second setLabelList replaces the earlier group, so the selector still holds one
		// child.
		selector.setLayoutType(2);
		selector.setLabelList(activity, Arrays.asList("a", "b", "c"));
		assertEquals(1, selector.getChildCount());
		assertEquals(LinearLayout.VERTICAL, ((LinearLayoutLabel) selector.getChildAt(0)).getOrientation());
	}

	@Test
	public void multipleChoiceStopsAtMaxNumber() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LabelSelector selector = new LabelSelector(activity);
		selector.setType(1);
		selector.setMaxNumber(2);
		selector.setLabelSelectedListener(label -> { });
		selector.setLabelDisselectedListener(label -> { });
		selector.setLabelList(activity, Arrays.asList("a", "b", "c"));
		ViewGroup labels = (ViewGroup) selector.getChildAt(0);

		tap(labels, 0);
		tap(labels, 2);
		// A third pick past the cap of 2 is refused: a toast with the limit message is shown and
		// the label stays unselected.
		tap(labels, 1);
		assertEquals("最多可以选择2个", ShadowToast.getTextOfLatestToast());
		assertFalse(text(labels, 1).isSelected());
		assertEquals(Arrays.asList(labels.getChildAt(0), labels.getChildAt(2)), selector.getSelectValue());
		// The single value is the label most recently selected, here index 2.
		assertSame(labels.getChildAt(2), selector.getSingleValue());

		tap(labels, 0);
		tap(labels, 1);
		// Label 2 was picked before label 1, yet the list follows label order.
		assertEquals(Arrays.asList(labels.getChildAt(1), labels.getChildAt(2)), selector.getSelectValue());
		tap(labels, 1);
		tap(labels, 2);
		assertTrue(selector.getSelectValue().isEmpty());
		assertNull(selector.getSingleValue());
	}
}
