package com.talmeria.xtzhsq;

import android.app.Application;

/**
 * Holds the state that MainActivity and WebFragment share.
 */
public class XTZHSQApplacation extends Application {
	/** The tab last tapped, one of NavigatorFragment's positions. */
	public int clickPosition;
	/** The URL of the page in the WebView. */
	public String pUrl;
	/** True on a top-level page or right after a tab tap. */
	public boolean firstMenu;
}
