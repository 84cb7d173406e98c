/*
 * Declares the beauty panel controller: building the popup with its live state and placement,
 * wiring video manager and listener, checking feature flags, switching or applying modes,
 * dismissing.
 */
package app.beauty.callback;

import android.app.Activity;
import android.view.View;

import com.quavatro.meelivevideo.VideoManager;

import app.beauty.popup.BeautyPopupWindow;

public interface BeautyController {

    BeautyPopupWindow createPopup(int tag, Activity activity, View parentView, String liveId, boolean livingState, int gravity, int x, int y);

    void setVideoManager(VideoManager videoManager);

    void setListener(BeautyListener listener);

    boolean isSupported(@BeautyFlag int flag);

    void switchMode(int mode);

    void applyMode(int mode);

    void dismiss();
}
