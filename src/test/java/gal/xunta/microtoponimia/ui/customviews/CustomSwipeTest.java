/*
 * Feeds CustomSwipe a synthetic down, move and up touch sequence and counts onSwipeRight calls
 * through an anonymous subclass.
 */
package gal.xunta.microtoponimia.ui.customviews;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomSwipeTest {

    @Test
    public void onlyAFlingToTheRightIsASwipeRight() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous class change the count, because it can only
        // capture effectively final locals.
        int[] swipes = {0};
        CustomSwipe swipe = new CustomSwipe(context) {
            @Override
            public void onSwipeRight() {
                swipes[0]++;
            }
        };
        View view = new View(context);
        // A leftward move from 400 to 10 counts nothing. The same move from 10 to 400 counts once.
        fling(swipe, view, 400, 10);
        assertEquals(0, swipes[0]);
        fling(swipe, view, 10, 400);
        assertEquals(1, swipes[0]);
    }

    /**
     * All three events share y = 100 and span 40 ms, with the move event halfway along x, so the
     * gesture is purely horizontal.
     */
    private static void fling(CustomSwipe swipe, View view, float fromX, float toX) {
        long start = SystemClock.uptimeMillis();
        swipe.onTouch(view, MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        swipe.onTouch(view, MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        swipe.onTouch(view, MotionEvent.obtain(start, start + 40, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}
