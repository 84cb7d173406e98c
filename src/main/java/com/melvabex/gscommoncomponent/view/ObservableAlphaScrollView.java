/*
 * A NestedScrollView that sends every vertical scroll offset to an alpha listener and tells a
 * direction listener about moves larger than 5 pixels. Both listeners are public fields that can
 * also be set through the setters, and either may be null.
 */
package com.melvabex.gscommoncomponent.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ObservableAlphaScrollView extends NestedScrollView {


    public OnAlphaScrollChangeListener alphaScrollListener;

    public OnScrollOrientationChangeListener orientationListener;


    public interface OnAlphaScrollChangeListener {
        void onAlphaChanged(int alpha);
    }

    public interface OnScrollOrientationChangeListener {

        void onScrollUp();

        void onScrollDown();
    }

    public ObservableAlphaScrollView(@NonNull Context context) {
        super(context);
    }


    public ObservableAlphaScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableAlphaScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (alphaScrollListener != null) {
            // The raw top offset in pixels is passed as the alpha value with no clamping, so the
            // listener must map it to its own range.
            alphaScrollListener.onAlphaChanged(t);
        }
        // Only moves of more than 5 pixels count. From 100 to 90 fires onScrollUp, while 100 to 97
        // fires nothing, which filters small jitter.
        if (oldt > t && oldt - t > 5) {
            if (orientationListener != null) {
                orientationListener.onScrollUp();
            }

        } else if (oldt < t && t - oldt > 5) {
            if (orientationListener != null) {
                orientationListener.onScrollDown();
            }
        }
    }

    public void setOnAlphaScrollChangeListener(OnAlphaScrollChangeListener alphaScrollListener) {
        this.alphaScrollListener = alphaScrollListener;
    }

    public void setScrollOrientationChangeListener(OnScrollOrientationChangeListener orientationListener) {
        this.orientationListener = orientationListener;
    }
}
