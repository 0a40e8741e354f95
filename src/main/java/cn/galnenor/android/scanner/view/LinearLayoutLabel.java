/*
 * A LinearLayout subclass with no behavior of its own; each of its three constructors passes its
 * arguments straight to the matching LinearLayout constructor.
 */
package cn.galnenor.android.scanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutLabel extends LinearLayout {

	public LinearLayoutLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearLayoutLabel(Context context) {
		super(context);
	}

	public LinearLayoutLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
