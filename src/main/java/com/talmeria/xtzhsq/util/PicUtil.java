package com.talmeria.xtzhsq.util;

import android.graphics.Bitmap;

public class PicUtil {

	/**
	 * Returns the bitmap scaled to the given size.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
