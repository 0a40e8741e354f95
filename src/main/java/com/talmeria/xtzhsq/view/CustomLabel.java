package com.talmeria.xtzhsq.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right with their margins, and starts a new row when the next child
 * would not fit. Children need MarginLayoutParams, as LabelSelector gives them.
 */
public class CustomLabel extends ViewGroup {

	public CustomLabel(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(placeChildren(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		placeChildren(r - l, true);
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		measureChildWithMargins(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, 0);
	}

	/**
	 * Walks the children in rows no wider than width, laying each out when layout is true, and
	 * returns the height that the rows take.
	 */
	private int placeChildren(int width, boolean layout) {
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
			int childHeight = lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
			if (x > getPaddingLeft() && x + childWidth > width - getPaddingRight()) {
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			if (layout) {
				int left = x + lp.leftMargin;
				int top = y + lp.topMargin;
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			}
			x += childWidth;
			rowHeight = Math.max(rowHeight, childHeight);
		}
		return y + rowHeight + getPaddingBottom();
	}
}
