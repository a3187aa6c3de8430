/*
 * Shows a two-image preview that the user steps through by swiping. A touch-down records x, and
 * the release compares it to pick the next or previous entry of previewImages. Each step updates
 * both the ImageSwitcher and the ImageView background, and a toast shows at either end. Back goes
 * on to the Exit activity.
 */
package com.ct.loveclock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;

public class PreviewClass extends Activity {

    Bitmap previewBitmap;
    ImageSwitcher imageSwitcher;
    ImageView imageView;
    float touchStartX;
    int ready = 1;
    int pendingReset = 1;

    /**
     * Array order is the swipe order, and index 0 is shown on open.
     */
    public int previewImages[] = {
            R.drawable.slpsh,
            R.mipmap.prevew,
    };

    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.previewclass);
        imageSwitcher = findViewById(R.id.imageSwitcher1);
        imageView = findViewById(R.id.img1);
        imageView.setBackgroundResource(previewImages[currentIndex]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        switch (touchevent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The start x is kept until ACTION_UP compares it with the release point.
                touchStartX = touchevent.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                float currentX = touchevent.getX();
                // A swipe to the left goes forward; any other release, including a tap with equal
                // x, goes back.
                if (touchStartX > currentX) {
                    // The bounds checks keep currentIndex within 0 to length - 1, so the array
                    // lookup below stays in range.
                    if (currentIndex < previewImages.length - 1) {
                        imageSwitcher.showNext();
                        currentIndex++;
                        imageView.setBackgroundResource(previewImages[currentIndex]);
                        previewBitmap = BitmapFactory.decodeResource(getResources(), previewImages[currentIndex]);
                        pendingReset = 1;
                    } else {
                        Toast.makeText(getApplicationContext(), "No More Images To Swipe", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (currentIndex > 0) {
                        imageSwitcher.showPrevious();
                        currentIndex--;
                        imageView.setBackgroundResource(previewImages[currentIndex]);
                        previewBitmap = BitmapFactory.decodeResource(getResources(), previewImages[currentIndex]);
                        pendingReset = 1;
                    } else {
                        Toast.makeText(getApplicationContext(), "No More Images To Swipe", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes this screen first. Exit is then started with CLEAR_TOP and SINGLE_TOP, so
        // an Exit instance already in the task is reused and the activities above it are closed.
        Intent mainIntent = new Intent(this, Exit.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mainIntent);
    }
}
