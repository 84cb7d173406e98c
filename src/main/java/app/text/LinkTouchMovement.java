/*
 * Makes links in a TextView clickable while passing taps outside links to the parent view as a
 * click, through one lazily created shared instance.
 */
package app.text;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class LinkTouchMovement extends LinkMovementMethod {

    public static LinkTouchMovement instance;

    public static LinkTouchMovement getInstance() {
        if(instance == null) {
            instance = new LinkTouchMovement();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean result = super.onTouchEvent(widget, buffer, event);
        // Only when link handling declines the event and the finger lifts does the parent
        // ViewGroup get performClick, whose result is returned.
        if (!result) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ViewParent parent = widget.getParent();
                if (parent instanceof ViewGroup) {
                    return ((ViewGroup) parent).performClick();
                }
            }
        }
        return result;
    }
}
