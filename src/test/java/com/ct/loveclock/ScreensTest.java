/*
 * Checks navigation between the screens under Robolectric: the splash timer, the home buttons,
 * swiping in the preview, the exit path and the set-as-wallpaper screen. Started activities are
 * popped from each activity's shadow queue, newest first. assertStarted compares only the target
 * class name.
 */
package com.ct.loveclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void splashOpensHomeAfterTwoSecondsAndFinishes() throws Exception {
		// A first splash is left with back and destroyed. The check near the end expects that
		// leaving early means it never opens the home screen.
		ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
		left.get().onBackPressed();
		left.pause().stop().destroy();
		MainActivity splash = Robolectric.setupActivity(MainActivity.class);
		ShadowActivity shadow = shadowOf(splash);
		assertEquals(null, shadow.peekNextStartedActivity());
		// Polls the wall clock every 50 ms for at most 5 seconds, because the splash's delay runs
		// in real time here.
		for (long end = System.currentTimeMillis() + 5000; !splash.isFinishing() && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
		}
		assertTrue(splash.isFinishing());
		assertStarted(Activity_Select.class, shadow.getNextStartedActivity());
		// An extra 100 ms gives the destroyed splash's delay time to fire if it still would.
		Thread.sleep(100);
		assertEquals(null, shadowOf(left.get()).peekNextStartedActivity());
	}

	@Test
	public void homePicksClockStyleAndOpensPreview() {
		Activity_Select home = Robolectric.setupActivity(Activity_Select.class);
		// clock2 is the second button, so the stored style is the zero-based 1.
		home.findViewById(R.id.clock2).performClick();
		assertEquals(1, ClockSelection.selectedIndex);
		assertStarted(Set_As_Wall_Activity.class, shadowOf(home).getNextStartedActivity());
		home.findViewById(R.id.preview).performClick();
		assertStarted(PreviewClass.class, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void previewSwipesThroughImagesWithinBothEnds() {
		PreviewClass preview = Robolectric.setupActivity(PreviewClass.class);
		// A right-to-left swipe, x 300 to 100, moves from slpsh to prevew. Repeating it on the
		// last image keeps prevew and shows the toast.
		swipe(preview, 300, 100);
		assertShows(R.mipmap.prevew, preview);
		// Clearing toasts first means the next assertion sees only the toast from this swipe.
		ShadowToast.reset();
		swipe(preview, 300, 100);
		assertShows(R.mipmap.prevew, preview);
		assertEquals("No More Images To Swipe", ShadowToast.getTextOfLatestToast());
		// Swiping left to right returns to slpsh. A swipe with no horizontal movement on the first
		// image then keeps slpsh and gives the same toast.
		swipe(preview, 100, 300);
		assertShows(R.drawable.slpsh, preview);
		ShadowToast.reset();
		swipe(preview, 200, 200);
		assertShows(R.drawable.slpsh, preview);
		assertEquals("No More Images To Swipe", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backInPreviewOpensExitWhichClosesTheApp() {
		PreviewClass preview = Robolectric.setupActivity(PreviewClass.class);
		preview.onBackPressed();
		assertTrue(preview.isFinishing());
		Intent exit = shadowOf(preview).getNextStartedActivity();
		assertStarted(Exit.class, exit);
		// The intent must carry exactly these two flags and nothing else.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, exit.getFlags());
		// Starting Exit with that intent must finish it during setup.
		assertTrue(Robolectric.buildActivity(Exit.class, exit).setup().get().isFinishing());
	}

	@Test
	public void setAsWallpaperFillsAdSlotAndOpensChooser() {
		Set_As_Wall_Activity set = Robolectric.setupActivity(Set_As_Wall_Activity.class);
		LinearLayout slot = set.findViewById(R.id.admobAD);
		// The ad slot holds exactly one child, the activity's own adView.
		assertEquals(1, slot.getChildCount());
		assertEquals(set.adView, slot.getChildAt(0));
		set.findViewById(R.id.set_wall_id).performClick();
		// the latest first: the chooser on top of Activity_Select
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(set).getNextStartedActivity().getAction());
		// Pressing set wallpaper started Activity_Select before the chooser, so it comes off the
		// queue second.
		assertStarted(Activity_Select.class, shadowOf(set).getNextStartedActivity());
		set.onBackPressed();
		assertTrue(set.isFinishing());
		Intent home = shadowOf(set).getNextStartedActivity();
		assertStarted(Activity_Select.class, home);
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
	}

	/**
	 * Feeds a down and then, 10 ms later, an up event at the same y straight to onTouchEvent. Only
	 * x changes, which sets the swipe direction.
	 */
	private static void swipe(PreviewClass preview, float fromX, float toX) {
		preview.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		preview.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	private static void assertShows(int image, PreviewClass preview) {
		// Compares the resource id the background drawable was created from, not its pixels.
		assertEquals(image, shadowOf(preview.imageView.getBackground()).getCreatedFromResId());
	}

	private static void assertStarted(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}
}
