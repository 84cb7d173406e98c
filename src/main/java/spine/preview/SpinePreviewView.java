/*
 * Plays the entries listed in a directory's config.json one after another and reports the end
 * through FinishListener. createView() must run first: it builds the config, the backend and a
 * SpinePlayer, and hooks the player's completion to advance index. load() starts entry 0 and each
 * completion starts the next until count is reached, then onFinished(0) is called; -1 means
 * nothing could be played. Entries are loaded by posting loadFrame() to the GL view's queue, since
 * texture creation needs the rendering thread's GL context.
 */
package spine.preview;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import com.badlogic.gdx.backends.android.textureview.GLTextureView20;

import i.d.a.g_2;
import i.d.a.r.a.h_2;
import i.d.a.r.a.y_2;
import i.d.a.y.v_2;

/**
 * 骨骼动画的预览，直接添加进自己的Activity后，设置FinishListener接收结束预览的消息
 */
public class SpinePreviewView {
    public interface FinishListener{
        void onFinished(int code);
    }
    public Context context;
    public FinishListener listener;
    public y_2 backend;
    public WindowManager windowManager;
    public int screenWidth;
    public int screenHeight;
    public SpinePlayer renderer;
    public int index;
    public int count;
    public SkeletonConfig config;

    static {
        v_2.a();
    }

    /**
     * Uses the full screen width and the display height minus the status and navigation bars.
     */
    public SpinePreviewView(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = getScreenWidth(context);
        screenHeight = getUsableHeight(context);
        g_2.d = createAssetResolver();
    }

    public SpinePreviewView(Context context, int width, int height) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = width;
        screenHeight = height;
        g_2.d = createAssetResolver();
    }

    /**
     * Synchronized with the completion callback so resetting index and count cannot interleave
     * with an advance; calling it before createView() reports -1 at once.
     */
    public synchronized void load(String path){
        index = 0;
        count = 0;
        if(config == null || renderer == null){
            notifyFinished();
            return;
        }
        config.load(path);
        count = config.getParamCount();
        if(count > 0){
            applyFrame(index);
        }else{
            notifyFinished();
        }
    }

    private void notifyFinished(){
        if(listener != null){
            // -1 marks a load that could not start; the normal end of a sequence reports 0.
            listener.onFinished(-1);
        }
    }

    public View createView(){
        index = 0;
        count = 0;
        config = new SkeletonConfig();
        backend = new y_2(context, windowManager);
        renderer = new SpinePlayer(screenWidth, screenHeight);
        View view = backend.a(renderer);
        renderer.setCompleteListener(new SpinePlayer.CompleteListener() {
            @Override
            public void complete() {
                synchronized (SpinePreviewView.this) {
                    // With count 3, completions after entries 0 and 1 start entries 1 and 2, and
                    // the completion after entry 2 makes index 3, which reports onFinished(0).
                    index++;
                    if(index >= count || config == null){
                        if(listener != null){
                            listener.onFinished(0);
                        }
                    }else {
                        applyFrame(index);
                    }
                }
            }
        });
        return view;
    }

    public h_2 createAssetResolver(){
        context.getFilesDir();
        // The context must be a ContextWrapper, such as an Activity, or the cast throws
        // ClassCastException.
        return new i.d.a.r.a.v_2(context.getAssets(), (ContextWrapper)context, true);
    }

    private int getScreenWidth(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private int getUsableHeight(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // For example 2400 pixels minus an 80 pixel status bar and a 126 pixel navigation bar
        // gives 2194; a bar whose resource is not found counts as 0.
        return dm.heightPixels - getStatusBarHeight(context) - getNavigationBarHeight(context);
    }

    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //获取NavigationBar的高度
    private int getNavigationBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void loadFrame(SkeletonConfig config, int index){
        // Runs later on the GL thread, so the index is checked again against the current count.
        if(index >= count){
            return;
        }
        if(renderer == null){
            return;
        }
        // jsonPath() ends in ".json", so SpinePlayer reads it with its JSON loader; the skeleton
        // must be loaded before playAnimation(), which is ignored while no animation state exists.
        String skelFile = config.jsonPath(index);
        String atlasFile = config.atlasPath(index);
        String animation = config.animationName(index);
        renderer.loadSkeleton(atlasFile, skelFile);
        renderer.playAnimation(animation, false);
    }

    private void applyFrame(int index){
        if(backend == null){
            return;
        }
        // The runnable captures the index parameter, not the field, so a later increment does not
        // change which entry it loads; if the view is missing or of another type, nothing is
        // posted and no completion follows.
        View contentView = backend.q();
        if(contentView != null) {
            if (contentView instanceof GLSurfaceView20) {
                synchronized (contentView) {
                    ((GLSurfaceView20) contentView).queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            loadFrame(config, index);
                        }
                    });
                }
            }else if(contentView instanceof GLTextureView20){
                synchronized (contentView){
                    ((GLTextureView20) contentView).a(new Runnable() {
                        @Override
                        public void run() {
                            loadFrame(config, index);
                        }
                    });
                }
            }
        }
    }

    public void setListener(FinishListener listener) {
        this.listener = listener;
    }

    /**
     * pause(), resume() and stop() do nothing until createView() has set backend.
     */
    public void pause(){
        if(backend != null) {
            backend.s();
        }
    }

    public void resume(){
        if(backend != null) {
            backend.p();
        }
    }

    public void stop(){
        if(backend != null) {
            backend.r();
        }
    }
}
