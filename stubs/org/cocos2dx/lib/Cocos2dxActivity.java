// Stand-in for the Cocos2d-x game engine's host activity (host engine, not served by any registry): no
// native engine and no GL rendering; only the members the app's game host calls, written from its callers.
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

/**
 * The engine's activity: shows the view {@link #onCreateView()} gives and runs the game's work on
 * its own thread ("GL thread", a plain looper thread here, as nothing is drawn).
 */
public class Cocos2dxActivity extends FragmentActivity {

    private static Context context;
    private HandlerThread glThread;
    private Handler glHandler;
    private Cocos2dxGLSurfaceView glSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        glThread = new HandlerThread("GLThread");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        FrameLayout frame = new FrameLayout(this);
        glSurfaceView = onCreateView();
        frame.addView(glSurfaceView);
        setContentView(frame);
    }

    /** The engine's activity that was created last (null before the first one). */
    public static Context getContext() {
        return context;
    }

    /** The game's view; the engine asks for it once, when the activity is created. */
    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /** Called when the engine is set up (after onCreate's own work). */
    public void afterInit() {
    }

    /** Lets the game's view take several touches at once. */
    public void openMutilTouch() {
        if (glSurfaceView != null) {
            glSurfaceView.setMultipleTouchEnabled(true);
        }
    }

    public void setKeepScreenOn(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Runs the task on the engine's thread, after the tasks queued before it. */
    public void runOnGLThread(Runnable task) {
        if (glHandler != null) {
            glHandler.post(task);
        }
    }

    /** The engine reports an error thrown by the game's script here. */
    public void cocosJSException(String errorLocation, String message, String stack) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (glThread != null) {
            glThread.quitSafely();
        }
    }
}
