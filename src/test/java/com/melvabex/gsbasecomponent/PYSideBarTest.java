/*
 * Checks that PYSideBar stays hidden until it has data, puts # before the given entries, and
 * reports the entry under a touch to its listener. The touch row is worked out from the bar's
 * itemHeight, so the test does not depend on a fixed size.
 */
package com.melvabex.gsbasecomponent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melvabex.gsbasecomponent.view.pysidebar.PYSideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PYSideBarTest {

    @Test
    public void showsAfterDataAndReportsTheTouchedEntry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PYSideBar bar = new PYSideBar(activity);
        assertEquals(View.GONE, bar.getVisibility());
        bar.setData(new ArrayList<>(Arrays.asList("A", "B", "C")));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The # entry takes row 0, so A, B and C fall in rows 1 to 3.
        assertEquals(Arrays.asList("#", "A", "B", "C"), bar.getData());

        List<String> touched = new ArrayList<>();
        bar.listener = touched::add;
        // 2.5 item heights is the middle of row 2, which holds B after the # and A rows.
        float rowOfB = bar.itemHeight * 2.5f;
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at x 1 is enough for the bar to report the entry under it.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, rowOfB, 0));
        assertEquals(Arrays.asList("B"), touched);
    }
}
