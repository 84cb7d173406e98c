/*
 * An image view used as the title bar's icon button; it reports every pressed-state change to an
 * AlphaToggler along with the new flag.
 */
package com.melvabex.gsbasecomponent.commontitlebarlib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.click.AlphaToggler;

public class UIAlphaImgButton extends AppCompatImageView {
    /**
     * Created on the first setPressed call and reused afterwards.
     */
    public AlphaToggler alphaHelper;

    public UIAlphaImgButton(Context context) {
        super(context);
    }

    public UIAlphaImgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIAlphaImgButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private AlphaToggler getAlphaViewHelper() {
        if (alphaHelper == null) {
            alphaHelper = new AlphaToggler(this);
        }
        return alphaHelper;
    }


    /**
     * Calls super first so the view's pressed state is already set when applyAlpha runs with the
     * same flag.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        getAlphaViewHelper().applyAlpha(this, pressed);
    }
}
