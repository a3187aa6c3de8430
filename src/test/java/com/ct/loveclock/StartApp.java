/*
 * Resolves the launcher intent to its activity class by name, builds that activity and waits for
 * the splash to finish. It then opens the screen the splash started and prints that screen's view
 * tree.
 */
package com.ct.loveclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: `mvn -B test -Dtest=StartApp`. Opens the launcher
 * activity, lets the splash pass and prints the screen that then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// There is no time limit: the loop only ends once the splash finishes.
		while (!splash.isFinishing()) {
			Thread.sleep(50);
		}
		Activity screen = open(shadowOf(splash).getNextStartedActivity());
		System.out.println(splash.getClass().getSimpleName() + " opened " + screen.getClass().getSimpleName() + ":");
		print(screen.findViewById(android.R.id.content), "  ");
	}

	private static Activity open(Intent intent) throws Exception {
		// The component's class must extend Activity, or asSubclass throws ClassCastException.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Prints one line per view, indented two spaces per level. A TextView also shows its text in
	 * quotes, and the method recurses into each child of a ViewGroup in order.
	 */
	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName()
				+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
