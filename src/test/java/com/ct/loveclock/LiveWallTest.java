/*
 * Drives LiveWall's clock engine under Robolectric with native graphics. Every frame is drawn into
 * a 320 by 480 bitmap, so tests can check real pixels along with the service's animation fields.
 * start() builds a new service and engine before each test. Visibility changes start and stop the
 * drawing, and the main looper is idled by hand so that posted frames actually run.
 */
package com.ct.loveclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallTest {

	private final Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
	private LiveWall wall;
	private LiveWall.ClockEngine engine;

	@Before
	public void start() {
		wall = Robolectric.setupService(LiveWall.class);
		// The system's surface: a holder whose canvas draws on the screen bitmap.
		final SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SurfaceHolder.class },
				(proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(screen) : null);
		// This inner subclass of the service's engine is created through wall and returns the
		// proxy holder. Every lockCanvas draws into screen, and the proxy answers any other holder
		// call with null.
		engine = wall.new ClockEngine() {
			@Override
			public SurfaceHolder getSurfaceHolder() {
				return surface;
			}
		};
	}

	@Test
	public void liveWallpaperIsDeclaredAndAnimatesWhileVisible() throws Exception {
		List<ResolveInfo> found = wall.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		// The manifest must declare exactly one wallpaper service: LiveWall, guarded by
		// BIND_WALLPAPER and carrying the wallpaper meta-data key.
		assertEquals(1, found.size());
		assertEquals(LiveWall.class.getName(), found.get(0).serviceInfo.name);
		assertEquals(Manifest.permission.BIND_WALLPAPER, found.get(0).serviceInfo.permission);
		assertTrue(found.get(0).serviceInfo.metaData.containsKey(WallpaperService.SERVICE_META_DATA));
		assertTrue(wall.onCreateEngine() instanceof LiveWall.ClockEngine);

		engine.onVisibilityChanged(true);
		// Idling runs the first frame posted on becoming visible. Pixel 10,10 should then match
		// the top-left pixel of the love background.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(pixelOf(R.drawable.love), screen.getPixel(10, 10));
		int heartX = wall.leftHeartX, cupid = wall.cupidFrameIndex;
		int butterflyX = wall.butterflyX, butterflyFrame = wall.butterflyFrame;
		// Waiting 25 ms of real time and then advancing the looper 2 ms lets a delayed frame come
		// due. After it, the left heart has moved exactly one pixel, and cupid and the butterfly
		// have changed.
		Thread.sleep(25);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
		assertEquals(heartX + 1, wall.leftHeartX);
		assertNotEquals(cupid, wall.cupidFrameIndex);
		assertNotEquals(butterflyX, wall.butterflyX);
		assertNotEquals(butterflyFrame, wall.butterflyFrame);

		// Once the engine is hidden, a full second of looper time must leave the heart where it
		// was, so no further frame may run.
		engine.onVisibilityChanged(false);
		heartX = wall.leftHeartX;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(heartX, wall.leftHeartX);
	}

	@Test
	public void flowerFollowsPickedClockStyle() {
		int[] flowers = { R.drawable.flower1, R.drawable.flower2, R.drawable.flower3 };
		for (int style = 0; style < 3; style++) {
			ClockSelection.selectedIndex = style;
			engine.onVisibilityChanged(true);
			shadowOf(Looper.getMainLooper()).idle();
			// Hiding after each single frame stops frames from piling up before the next style is
			// tried.
			engine.onVisibilityChanged(false);
			// the flower's top left corner, which no hand or butterfly reaches
			assertEquals(pixelOf(flowers[style]), screen.getPixel(wall.flowerRect.left + 2, wall.flowerRect.top + 2));
		}
	}

	/**
	 * Decodes the drawable the same way the service can read it and returns its top-left pixel for
	 * comparison with screen.
	 */
	private int pixelOf(int drawable) {
		return BitmapFactory.decodeResource(wall.getResources(), drawable).getPixel(0, 0);
	}
}
