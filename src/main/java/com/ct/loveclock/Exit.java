package com.ct.loveclock;

import android.app.Activity;
import android.os.Bundle;

/**
 * Closes the app: finishes itself and every screen of the app below it in the task.
 */
public class Exit extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finishAffinity();
	}
}
