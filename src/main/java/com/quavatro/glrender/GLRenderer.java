/*
 * Renders a camera preview onto a GLSurfaceView by wrapping Preview's OpenGL external texture in a
 * SurfaceTexture and redrawing it each frame. When the surface is created it builds a new Preview,
 * applies the stored preview size, creates the SurfaceTexture and hands it to the RenderListener
 * so a producer can start writing frames. A surface size change fits a letterboxed viewport to the
 * preview aspect ratio. Each draw latches the newest frame before Preview draws it. setPreviewSize
 * may be called before or after the surface exists.
 */
package com.quavatro.glrender;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint("NewApi")
public class GLRenderer implements GLSurfaceView.Renderer {

    public static final String TAG = "GLRenderer";

    public RenderListener mListener;
    public Context        mContext;
    // 数据比例要与SurfaceTexture的宽长相对应
    public int      mPreviewWidth;
    public int      mPreviewHeight;
    // 屏幕方向(横竖屏)
    public int      mScreenOrientation;
    public Preview  mPreview;
    public Handler  mHandler;
    public  boolean mDebugFace       = false;
    public  boolean mIsFrontCamera   = true;            // 用于判断是否是前置摄像头
    public  boolean is_I420_format   = true;
    public SurfaceTexture mSurfaceTexture;

    public GLRenderer(Context context, boolean is_I420_format) {
        mContext = context;
        this.is_I420_format = is_I420_format;
    }

    /**
     * The surface's shorter side is filled and the other is derived from
     * mPreviewWidth/mPreviewHeight, with the gap split evenly. A 640x480 preview (ratio 1.333) on
     * a 1080x1920 surface gives a 1080x1440 viewport at y 240, and on 1920x1080 it gives 1440x1080
     * at x 240. Preview receives the same size as its output size.
     */
    private void adjustViewPort(int surfaceW, int surfaceH) {
        // 保证画面不变形，但可能会有黑边
        float ratio      = (float) mPreviewWidth / mPreviewHeight;
        float viewWidth;
        float viewHeight;
        if (surfaceW < surfaceH) {
            viewWidth = surfaceW;
            viewHeight = ratio * viewWidth;
            GLES20.glViewport(0, (int) ((surfaceH - viewHeight) / 2), (int) viewWidth, (int) viewHeight);
        } else {
            viewHeight = surfaceH;
            viewWidth = ratio * viewHeight;
            GLES20.glViewport((int) ((surfaceW - viewWidth) / 2), 0, (int) viewWidth, (int) viewHeight);
        }
        mPreview.setOutputSize((int) viewWidth, (int) viewHeight);
    }

    /**
     * Exceptions from Preview, including the NullPointerException when mPreview is still null
     * before onSurfaceCreated, are logged and not propagated.
     */
    public void adjustImageRotation(int displayRotation) {
        try {
            mPreview.adjustImageRotation(displayRotation);
        } catch (Exception e) {
            Log.e(TAG, "Rotation exception");
        }
    }

    /**
     * 切换预览
     */
    public void changePreview() {
        mPreview.changePreview();
    }

    public Preview getPreview() {
        return mPreview;
    }

    public RenderListener getRenderListener() {
        return mListener;
    }

    /**
     * 通过调用getTexture可以画上数据
     */
    public SurfaceTexture getTexture() {
        return mSurfaceTexture;
    }

    /**
     * new Handler() binds to the Looper of the calling thread, so this must be called on a thread
     * that has one.
     */
    public void initCvFaceEngine(Context context) {
        mContext = context;
        mHandler = new Handler();
    }

    /**
     * Nulling the texture after release lets a later onSurfaceCreated or a repeated onDestroy skip
     * releasing it again.
     */
    public void onDestroy() {
        if (mPreview != null) {
            mPreview.onDestroy();
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    @SuppressLint("WrongCall")
    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // updateTexImage latches the newest frame into the external texture and must run on the
        // thread with the GL context current, which GLSurfaceView provides here. Without it
        // Preview would redraw the previous frame.
        mSurfaceTexture.updateTexImage();
        mPreview.onDraw();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        adjustViewPort(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.e("GLRenderer", "onSurfaceCreated");
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // A new Preview is made on every surface creation, since onSurfaceCreated runs whenever
        // GLSurfaceView creates a new EGL context.
        mPreview = new Preview(mContext, is_I420_format);
        mPreview.setPreviewSize(mPreviewWidth, mPreviewHeight);
        // Any SurfaceTexture from an earlier context is released before it is replaced, and the
        // listener receives the new one, so a producer must reattach each time onReady fires.
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
        mSurfaceTexture = new SurfaceTexture(mPreview.getExternalTextureId());

        if (mListener != null) {
            mListener.onReady(mSurfaceTexture);
        }
    }

    public void setIsFront(boolean flag) {
        mIsFrontCamera = flag;
    }

    /**
     * The values are kept for onSurfaceCreated and adjustViewPort, and an existing Preview is
     * updated immediately as well.
     */
    public void setPreviewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
        if (mPreview != null) {
            mPreview.setPreviewSize(width, height);
        }
    }

    public void setRenderListener(RenderListener listener) {
        mListener = listener;
    }

    public void setScreenOrientation(int orien) {
        mScreenOrientation = orien;
    }

    public interface RenderListener {

        void onReady(SurfaceTexture texture);

    }

}
