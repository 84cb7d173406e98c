// Stand-in for the Cocos2d-x game engine's view (host engine, not served by any registry): a GLSurfaceView
// that is given no renderer, as no game is drawn here.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/** The game's surface. */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private boolean multipleTouch;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setMultipleTouchEnabled(boolean enabled) {
        multipleTouch = enabled;
    }

    public boolean isMultipleTouchEnabled() {
        return multipleTouch;
    }
}
