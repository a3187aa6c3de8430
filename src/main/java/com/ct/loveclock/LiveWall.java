/*
 * Runs an animated live wallpaper. The service hands out ClockEngine instances, and each engine's
 * drawFrame locks the surface, paints layered bitmaps, then reposts itself on a Handler every 2 ms
 * while visible. A frame holds the main background, two tiled heart strips, an overlay background,
 * a cycling cupid, a flower with analog hands for the current time, and a bouncing two-frame
 * butterfly. Animation state sits in the service's fields and moves a fixed step per drawn frame,
 * so its speed follows the frame rate. The draw helpers paint through the shared canvas field and
 * only work while drawFrame holds the lock.
 */
package com.ct.loveclock;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.Date;

public class LiveWall extends WallpaperService {
	Date now;
	/**
	 * Size and dial fields are rewritten from the canvas on each frame; width and height stay zero
	 * until the first locked canvas.
	 */
	int seconds, hours, minutes, centerX, centerY, handLength, handThickness;
	/**
	 * initialized stays 0 until the first frame that gets a canvas, which sets starting positions
	 * once; the heart X values are left edges of adjacent strips, each one screen width wide.
	 */
	int leftHeartX, midHeartX, rightHeartX, width, height, initialized;
	int cupidFrameIndex = 0, butterflyX, butterflyY, butterflyFrame;
	/**
	 * These flags are subtracted from the position, so +1 moves left or up and -1 moves right or
	 * down.
	 */
	int butterflyDxValue = 1, butterflyDyValue = 1;
	/**
	 * Receives the launcher's horizontal scroll fraction from onOffsetsChanged.
	 */
	private float xOffset;
	boolean active = false;

	private final Handler handler = new Handler();

	Bitmap background, heart, flower, background2, hourHand, minuteHand,
			secondHand, butterfly1, butterfly2;

	Bitmap cupid1, cupid2, cupid3, cupid4, cupid5, cupid6, cupid7, cupid8,
			cupid9, cupid10;

	Paint paint = new Paint();
	Rect leftHeartRect, midHeartRect, cupidRect, handRect, screenRect,
			flowerRect, bounds, butterflyRect;
	/**
	 * Set by drawFrame to the locked canvas and reset afterwards, so it is non-null only between
	 * lockCanvas and the finally block.
	 */
	Canvas canvas = null;

	// Cupid frame timing
	Long lastFrameTime, currentMillis;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (background2 != null)
			background2.recycle();
		if (heart != null)
			heart.recycle();

		if (cupid1 != null)
			cupid1.recycle();
		if (cupid2 != null)
			cupid2.recycle();
		if (cupid3 != null)
			cupid3.recycle();
		if (cupid4 != null)
			cupid4.recycle();
		if (cupid5 != null)
			cupid5.recycle();
		if (cupid6 != null)
			cupid6.recycle();
		if (cupid7 != null)
			cupid7.recycle();
		if (cupid8 != null)
			cupid8.recycle();
		if (cupid9 != null)
			cupid9.recycle();
		if (cupid10 != null)
			cupid10.recycle();

		if (flower != null)
			flower.recycle();
		if (butterfly1 != null)
			butterfly1.recycle();
		if (butterfly2 != null)
			butterfly2.recycle();
	}

	@Override
	public Engine onCreateEngine() {
		return new ClockEngine();
	}

	/**
	 * Visibility and surface callbacks start or stop the self-reposting frameCallback, and
	 * drawFrame paints one frame each time it runs.
	 */
	class ClockEngine extends Engine {
		private final Handler frameHandler = new Handler();

		// Runnable for animation
		private final Runnable frameCallback = new Runnable() {
			public void run() {
				drawFrame();
			}
		};

		/**
		 * Checked at the end of drawFrame; once false, the loop stops after the current frame.
		 */
		private boolean visible = true;

		/**
		 * Decodes every bitmap up front. The hands load the _5 set here, and drawFrame replaces
		 * the flower and hands on every frame when the selection index is 0, 1 or 2.
		 */
		ClockEngine() {
			// Background images
			background = BitmapFactory.decodeResource(getResources(),
					R.drawable.bg); // main bg
			background2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.bg2); // under bg

			// Scrolling Hearts
			heart = BitmapFactory.decodeResource(getResources(), R.drawable.love);

			// Flowers & Clock Hands
			flower = BitmapFactory.decodeResource(getResources(), R.drawable.flower1);
			hourHand = BitmapFactory.decodeResource(getResources(), R.drawable.hourhandv_5);
			minuteHand = BitmapFactory.decodeResource(getResources(), R.drawable.minutehandv_5);
			secondHand = BitmapFactory.decodeResource(getResources(), R.drawable.secondhandv_5);

			// Cupid image frames (10 frames)
			cupid1 = BitmapFactory.decodeResource(getResources(), R.drawable.cupid1);
			cupid2 = BitmapFactory.decodeResource(getResources(), R.drawable.cupid2);
			cupid3 = BitmapFactory.decodeResource(getResources(), R.drawable.cupid3);
			cupid4 = BitmapFactory.decodeResource(getResources(), R.drawable.cupid4);
			cupid5 = BitmapFactory.decodeResource(getResources(), R.drawable.cupid5);
			cupid6 = BitmapFactory.decodeResource(getResources(), R.drawable.cupid6);
			cupid7 = BitmapFactory.decodeResource(getResources(), R.drawable.cupid7);
			cupid8 = BitmapFactory.decodeResource(getResources(), R.drawable.cupid8);
			cupid9 = BitmapFactory.decodeResource(getResources(), R.drawable.cupid9);
			cupid10 = BitmapFactory.decodeResource(getResources(), R.drawable.cupid10);

			// Butterfly image frames (2 frames)
			butterfly1 = BitmapFactory.decodeResource(getResources(), R.drawable.butterfly_anim01);
			butterfly2 = BitmapFactory.decodeResource(getResources(), R.drawable.butterfly_anim02);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				// One post is enough, because each drawFrame reposts itself until the callback is
				// removed.
				frameHandler.post(frameCallback);
			} else {
				frameHandler.removeCallbacks(frameCallback);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// The surface is gone; clearing visible stops a drawFrame that is already running from
			// posting again.
			visible = false;
			frameHandler.removeCallbacks(frameCallback);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			LiveWall.this.xOffset = xOffset;
			// Redraws at once so the frame follows the swipe; drawFrame removes any pending
			// callback before reposting, so this adds no second loop.
			drawFrame();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			try {
				// lockCanvas returns null when the surface is not ready; the frame is then
				// skipped, but the loop still reschedules.
				canvas = holder.lockCanvas();
				if (canvas != null) {
					// Clearing to black keeps the previous frame from showing where the bitmaps
					// are transparent or smaller than the screen.
					canvas.drawColor(Color.BLACK);

					canvas.drawBitmap(background, 0, 0, paint);

					width = canvas.getWidth();
					height = canvas.getHeight();

					// First-frame setup. With width 1080: leftHeartX is -1080, midHeartX 0 + 1080
					// = 1080, rightHeartX 2160, and the butterfly starts at the screen centre.
					if (initialized == 0) {
						leftHeartX = -width;
						midHeartX += width;
						rightHeartX += width;
						// Butterfly initial position
						butterflyX = width / 2;
						butterflyY = height / 2;
						// Cupid's frame start time
						lastFrameTime = System.currentTimeMillis();
						currentMillis = System.currentTimeMillis();
						// Clocks initial time values
						now = new Date();
						seconds = now.getSeconds();
						hours = now.getHours();
						minutes = now.getMinutes();
						initialized = 1;
					}

					// Chooses the flower and hand bitmaps from the shared selection index on every
					// frame; any other value keeps whichever set was loaded last.
					if (ClockSelection.selectedIndex == 0) {
						flower = BitmapFactory.decodeResource(getResources(), R.drawable.flower1);
						hourHand = BitmapFactory.decodeResource(getResources(), R.drawable.hourhandv_4);
						minuteHand = BitmapFactory.decodeResource(getResources(), R.drawable.minutehandv_4);
						secondHand = BitmapFactory.decodeResource(getResources(), R.drawable.secondhandv_4);
					} else if (ClockSelection.selectedIndex == 1) {
						flower = BitmapFactory.decodeResource(getResources(), R.drawable.flower2);
						hourHand = BitmapFactory.decodeResource(getResources(), R.drawable.hourhandv_2);
						minuteHand = BitmapFactory.decodeResource(getResources(), R.drawable.minutehandv_2);
						secondHand = BitmapFactory.decodeResource(getResources(), R.drawable.secondhandv_2);
					} else if (ClockSelection.selectedIndex == 2) {
						flower = BitmapFactory.decodeResource(getResources(), R.drawable.flower3);
						hourHand = BitmapFactory.decodeResource(getResources(), R.drawable.hourhandv_3);
						minuteHand = BitmapFactory.decodeResource(getResources(), R.drawable.minutehandv_3);
            secondHand = BitmapFactory.decodeResource(getResources(), R.drawable.secondhandv_3);
					}

					screenRect = new Rect(0, 0, width, height);
					// Hearts fill the top 40% of the height, and each strip runs from its own left
					// edge to the next strip's.
					leftHeartRect = new Rect(leftHeartX, 0, midHeartX, height * 4 / 10);
					midHeartRect = new Rect(midHeartX, 0, rightHeartX, height * 4 / 10);
					bounds = new Rect(0, 0, width, height);

					canvas.drawBitmap(heart, null, leftHeartRect, null);
					canvas.drawBitmap(heart, null, midHeartRect, null);
					// background2 is drawn after the hearts, so it covers them except where it is
					// transparent; all later layers sit above it.
					canvas.drawBitmap(background2, null, screenRect, null);

					// Draw cupid
					drawCupid(canvas);

					// Draw flower & clock
					drawFlower();
					// Must come after drawFlower, which sets the flowerRect used here as the dial.
					drawClockHands();

					// Draw butterfly
					drawButterfly();

					// Scroll hearts
					scrollHearts();
				}
			} finally {
				// Posts only a canvas that was actually locked, and the field is cleared so the
				// helpers cannot draw onto a canvas already handed back.
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
				canvas = null;
			}
			// Schedule next frame
			frameHandler.removeCallbacks(frameCallback);
			if (visible) {
				frameHandler.postDelayed(frameCallback, 2);
			}
		}
	}

	// === Clock Functions === //
	public void scrollHearts() {
		// Moves the strips right by one pixel per frame. When the left strip reaches x 0 it snaps
		// back by one width; both strips show the same bitmap, so the picture carries on. With
		// width 1080, leftHeartX -1 becomes 0 and resets to -1080, with the middle strip at 0.
		leftHeartX += 1;
		midHeartX = leftHeartX + width;
		rightHeartX = midHeartX + width;
		if (leftHeartX >= 0) {
			leftHeartX = -width;
			midHeartX = leftHeartX + width;
			rightHeartX = midHeartX + width;
		}
	}

	// Cupid Draw with 10 frames
	public void drawCupid(Canvas canvas) {
		// Advances cupidFrameIndex by at most one step per call, and only after 20 ms have passed
		// since the last step; it wraps from 19 to 0.
		currentMillis = System.currentTimeMillis();

		if (currentMillis - lastFrameTime >= 20) { // Update every 20 ms
			cupidFrameIndex++;
			if (cupidFrameIndex >= 20) {
				cupidFrameIndex = 0;
			}
			lastFrameTime = currentMillis;
		}

		// The cupid fills the left 30% of the width, from half to three quarters of the height.
		cupidRect = new Rect(0, height * 6 / 12, width * 3 / 10, height * 9 / 12);

		// Draw current cupid frame
		if (cupidFrameIndex >= 0 && cupidFrameIndex < 2) {
			canvas.drawBitmap(cupid1, null, cupidRect, null);
		} else if (cupidFrameIndex >= 2 && cupidFrameIndex < 4) {
			canvas.drawBitmap(cupid2, null, cupidRect, null);
		} else if (cupidFrameIndex >= 4 && cupidFrameIndex < 6) {
			canvas.drawBitmap(cupid3, null, cupidRect, null);
		} else if (cupidFrameIndex >= 6 && cupidFrameIndex <= 8) {
			canvas.drawBitmap(cupid4, null, cupidRect, null);
		} else if (cupidFrameIndex >= 8 && cupidFrameIndex <= 10) {
			canvas.drawBitmap(cupid5, null, cupidRect, null);
		} else if (cupidFrameIndex >= 10 && cupidFrameIndex <= 12) {
			canvas.drawBitmap(cupid6, null, cupidRect, null);
		} else if (cupidFrameIndex >= 12 && cupidFrameIndex <= 14) {
			canvas.drawBitmap(cupid7, null, cupidRect, null);
		} else if (cupidFrameIndex >= 14 && cupidFrameIndex <= 16) {
			canvas.drawBitmap(cupid8, null, cupidRect, null);
		} else if (cupidFrameIndex >= 16 && cupidFrameIndex <= 18) {
			canvas.drawBitmap(cupid9, null, cupidRect, null);
		} else if (cupidFrameIndex >= 18 && cupidFrameIndex <= 20) {
			canvas.drawBitmap(cupid10, null, cupidRect, null);
		}
	}

	// Flower Draw
	public void drawFlower() {
		// The flower spans from 30% of the width to the right edge and from 30% to 70% of the
		// height; drawClockHands centres the dial on it.
		flowerRect = new Rect(width * 3 / 10, height * 3 / 10, width, height * 7 / 10);
		canvas.drawBitmap(flower, null, flowerRect, null);
	}

	// Butterfly Draw (2 frames animation)
	public void drawButterfly() {
		// Only the top-left corner is kept near the screen, so the quarter-width, eighth-height
		// sprite can run past the right and bottom edges.
		butterflyRect = new Rect(butterflyX, butterflyY, butterflyX + width * 1 / 4, butterflyY + height * 1 / 8);

		// Simple animation (2 frames)
		butterflyFrame++;
		// The counter cycles from 0 to 3, so each wing bitmap shows for two frames.
		if (butterflyFrame >= 4) {
			butterflyFrame = 0;
		}

		if (butterflyFrame >= 0 && butterflyFrame < 2) {
			canvas.drawBitmap(butterfly1, null, butterflyRect, null);
		} else if (butterflyFrame >= 2 && butterflyFrame <= 4) {
			canvas.drawBitmap(butterfly2, null, butterflyRect, null);
		}

		// Movement logic
		if ((butterflyX + butterflyDxValue) < 0) {
			butterflyDxValue = -1;
		} else if ((butterflyX + butterflyDxValue) > width) {
			butterflyDxValue = 1;
		} else if ((butterflyY + butterflyDyValue) < 0) {
			butterflyDyValue = -1;
		} else if ((butterflyY + butterflyDyValue) > height) {
			butterflyDyValue = 1;
		}

		butterflyX -= butterflyDxValue;
		butterflyY -= butterflyDyValue;
	}

	public void drawClockHands() {
		// With a 1080x1920 canvas the dial centre is (702, 960).
		centerX = flowerRect.left + flowerRect.width() / 2;
		centerY = flowerRect.top + flowerRect.height() / 2;

		// Current time
		Date now = new Date();
		int seconds = now.getSeconds();
		int Hour = now.getHours();
		int Minute = now.getMinutes();

		// Each hand is a third of the width long, with its pivot a quarter of the way along, so
		// before rotation the bitmap points right. With width 1080: length 360, thickness 90, and
		// x runs from cx-90 to cx+270.
		handLength = width / 3;
		handThickness = handLength / 4;

		handRect = new Rect(
				centerX - (handLength / 4), centerY - (handThickness / 2),
				centerX + (handLength * 3 / 4), centerY + (handThickness / 3));

		int h = Hour % 12;

		// Hour Hand
		canvas.save();
		// Android rotates clockwise in degrees, and the -90 turns the rightward bitmap to 12. The
		// hour hand moves 30 per hour plus half a degree per whole-minute pair; 3:40 gives 90 + 20
		// - 90 = 20.
		canvas.rotate((h * 30) + (Minute / 2) - 90, centerX, centerY);
		canvas.drawBitmap(hourHand, null, handRect, null);
		canvas.restore();

		// min hand
		handLength = width / 3;

		handThickness = handLength / 4;

		handRect = new Rect(
				centerX - (handLength / 4), centerY - (handThickness / 2),
				centerX + (handLength * 3 / 4), centerY + (handThickness / 3));

		canvas.save();
		// 6 degrees per minute; at 15 minutes, 90 - 90 = 0, pointing at 3.
		canvas.rotate(Minute * 6 - 90, centerX, centerY);
		canvas.drawBitmap(minuteHand, null, handRect, null);
		canvas.restore();

		// for sec hand
		handLength = width / 3;
		handThickness = handLength / 4;
		handRect = new Rect(
				centerX - (handLength / 4), centerY - (handThickness / 2),
				centerX + (handLength * 3 / 4), centerY + (handThickness / 2));

		canvas.save();
		// Also 6 degrees per second; the time is read fresh on each frame, so the hand jumps once
		// a new second has begun.
		canvas.rotate(seconds * 6 - 90, centerX, centerY);
		canvas.drawBitmap(secondHand, null, handRect, null);
		canvas.restore();
	}
}
