/*
 * Builds the click handlers once in onCreate. A clock button's position in clockButtons, not its
 * id, becomes the style value that other classes read from ClockSelection.
 */
package com.ct.loveclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Home screen: each clock button stores its style in ClockSelection and opens
 * Set_As_Wall_Activity; the preview button opens PreviewClass.
 */
public class Activity_Select extends Activity {

	int clockButtons[] = { R.id.clock1, R.id.clock2, R.id.clock3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		for (int i = 0; i < clockButtons.length; i++) {
			// Each pass makes a fresh final copy, so each listener keeps its own position. Tapping
			// clock2 stores 1, not 3, the value the loop ends with.
			final int index = i;
			findViewById(clockButtons[i]).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The value is set before startActivity, so it is already in place when the
					// next screen reads it.
					ClockSelection.selectedIndex = index;
					startActivity(new Intent(Activity_Select.this, Set_As_Wall_Activity.class));
				}
			});
		}
		findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Activity_Select.this, PreviewClass.class));
			}
		});
	}
}
