// Stand-in for the GL renderer library (host SDK): not served by any registry; only the members the app calls, written from its callers.
package app.gl;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the off-screen GL renderer the frame capture ({@code app.capture.FrameCapture})
 * draws with. All calls run on one thread: {@link #init} makes an EGL context current there, with
 * the given SurfaceTexture as its window; a frame arriving on a texture of {@link #createTexture}
 * is drawn by {@link #drawFrame} and read back by {@link #readBitmap}.
 */
public class GlRenderer {
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;
    private final OesQuad quad = new OesQuad();

    public void init(SurfaceTexture target) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, count, 0);
        context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        surface = EGL14.eglCreateWindowSurface(display, configs[0], target, new int[]{EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(display, surface, surface, context);
        EglUtil.checkEglError("init");
    }

    /** An external texture a decoder or camera can write into (through a SurfaceTexture). */
    public int createTexture() {
        return OesQuad.createOesTexture();
    }

    /** Latches the newest frame of {@code texture} and draws it over the whole surface. */
    public void drawFrame(SurfaceTexture texture, int textureId) {
        texture.updateTexImage();
        float[] matrix = new float[16];
        texture.getTransformMatrix(matrix);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        quad.draw(textureId, matrix, 0, false);
    }

    /** The drawn pixels, {@code width} x {@code height} from the bottom left, upright. */
    public Bitmap readBitmap(int width, int height) {
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap bottomUp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bottomUp.copyPixelsFromBuffer(pixels);
        android.graphics.Matrix flip = new android.graphics.Matrix();
        flip.preScale(1, -1);
        return Bitmap.createBitmap(bottomUp, 0, 0, width, height, flip, false);
    }

    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            quad.release();
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglTerminate(display);
        }
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        surface = EGL14.EGL_NO_SURFACE;
    }
}
