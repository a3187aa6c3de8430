package com.ct.loveclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {

	private Thread timerThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Splash screen: waits 2 s off the UI thread, then opens Activity_Select and finishes. An
		// interrupt (the splash is destroyed, e.g. left with back) skips both.
		timerThread = new Thread() {
			
			@Override
			public void run() {
				try {
					sleep(2000);
					startActivity(new Intent(MainActivity.this, Activity_Select.class));
					finish();
				} catch (Exception e) {
				}
			}
		};
		timerThread.start();
	}

	@Override
	protected void onDestroy() {
		timerThread.interrupt();
		super.onDestroy();
	}
	
	
}
