/*
 * Tests whether a touch lies inside a view by comparing the event's raw screen coordinates with
 * the view's screen position plus its measured size. Edges count as inside, and a null view or
 * event gives false.
 */
package app.device;

import android.view.MotionEvent;
import android.view.View;

public class TouchHelper {
    public static boolean isTouchInside(View view, MotionEvent ev) {
        if (view != null && ev != null) {
            float x = ev.getRawX();
            float y = ev.getRawY();

            int[] point = new int[2];
            view.getLocationOnScreen(point);
            int left = point[0];
            int top = point[1];
            int right = left + view.getMeasuredWidth();
            int bottom = top + view.getMeasuredHeight();

            if (y >= top && y <= bottom && x >= left && x <= right) {
                return true;
            }
        }
        return false;
    }
}
