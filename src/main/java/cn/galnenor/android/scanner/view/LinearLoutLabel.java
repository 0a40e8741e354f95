package cn.galnenor.android.scanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Plain LinearLayout subclass. The two-argument constructor is the one layout XML inflation calls.
 */
public class LinearLoutLabel extends LinearLayout {

	public LinearLoutLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearLoutLabel(Context context) {
		super(context);
	}

	public LinearLoutLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
