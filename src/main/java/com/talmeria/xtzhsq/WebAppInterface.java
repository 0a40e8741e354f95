/*
 * Keeps the activity and application object passed at construction; declares no methods.
 */
package com.talmeria.xtzhsq;

import android.app.Activity;

public class WebAppInterface {
	Activity activity;
	XTZHSQApplacation applacation;

	WebAppInterface(Activity mactivity, XTZHSQApplacation mapplacation) {
		this.activity = mactivity;
		this.applacation=mapplacation;
	}

}
