/*
 * Shows the activity_clik layout and nothing else; back runs the default handling and then calls
 * finish on the activity.
 */
package com.talmeria.xtzhsq;

import android.app.Activity;
import android.os.Bundle;

import com.dalvatra.xtzhsq.R;

public class ClikActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clik);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
