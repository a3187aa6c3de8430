/*
 * Shows a screen with an ad area and a button that opens the system live wallpaper chooser.
 * Activity_Select is started underneath, so the user returns there from the chooser, and Back also
 * leads to it.
 */
package com.ct.loveclock;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.startapp.android.publish.StartAppSDK;

import unnamed.AdHelper;

public class Set_As_Wall_Activity extends Activity{
	
	AdHelper adHelper = new AdHelper();
	LinearLayout adView,adContainer;
  @Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The StartApp SDK is initialised before the layout and the ads are loaded.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.set_as_activity);
		// Needs setContentView first; the created ad layout goes into this container before
		// loadAds runs.
		adContainer = findViewById(R.id.admobAD);
		adView = adHelper.createAdLayout(this);
		adContainer.addView(adView);
		adHelper.loadAds(this);
		findViewById(R.id.set_wall_id).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Activity_Select starts first so the chooser, started second, sits above it.
				startActivity(new Intent(getApplicationContext(),Activity_Select.class));
				startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)); 


			}
		});	
		
  }
   @Override
	public void onBackPressed() {
		super.onBackPressed();
		// super finishes this screen; the flags reuse an Activity_Select already in the task and
		// clear the activities above it.
		Intent mainIntent = new Intent(this, Activity_Select.class);
	     mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		 startActivity(mainIntent);
	}
}
