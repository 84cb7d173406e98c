// Stand-in for the GL renderer library's error helper (host SDK): not served by any registry; only the members the app calls, written from its callers.
package app.render.gl.util;

import android.opengl.GLES20;
import android.util.Log;

/** Stand-in: reports every queued GL error after {@code op} and throws if there was one. */
public class GlErrorUtils {
    public static void checkGlError(String op) {
        boolean failed = false;
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("GlErrorUtils", op + ": glError 0x" + Integer.toHexString(error));
            failed = true;
        }
        if (failed) {
            throw new RuntimeException(op + ": GL error (see log)");
        }
    }
}
