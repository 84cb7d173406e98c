package app.gl;

import android.opengl.EGL14;
import android.util.Log;

public class EglUtil {
    /**
     * Checks for EGL errors.  Throws an exception if one is found.
     */
    public static void checkEglError(String msg) {
        int error;
        boolean hasError = false;
        // Every queued error is logged before throwing, so the exception only says that at least
        // one occurred.
        while ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            Log.e("TAG", msg + ": EGL error: 0x" + Integer.toHexString(error));
            hasError = true;
        }
        if (hasError) {
            throw new RuntimeException("EGL error encountered (see log)");
        }
    }
}
