/*
 * Keeps an anchor view and two alpha values; applyAlpha sets the view it is given, not the stored
 * one, to 0.5 or 1.0.
 */
package app.ui.click;

import android.view.View;

public class AlphaToggler {
    public View view;
    public float DIM_ALPHA = 0.5f;
    public float FULL_ALPHA = 1.0f;


    public AlphaToggler(View anchor) {
        this.view = anchor;
    }

    public void applyAlpha(View view, boolean toDim) {
        view.setAlpha(toDim ? DIM_ALPHA : FULL_ALPHA);
    }
}
