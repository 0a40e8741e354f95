package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push SDK, which no registry serves: only the two calls that MainActivity
 * makes, doing nothing. It sends and receives no push messages.
 */
public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
