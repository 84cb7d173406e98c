// Stand-in for the GL renderer library's texture helper (host SDK): not served by any registry; only the members the app calls, written from its callers.
package app.render.gl.util;

import android.opengl.GLES20;

/** Stand-in: makes and deletes the RGBA textures an effect draws into. Needs a current GL context. */
public class GlTextureUtils {
    /** One empty {@code width} x {@code height} RGBA texture, linear filtered and clamped. */
    public static int[] createTextures(int width, int height) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return ids;
    }

    public static void deleteTextures(int[] ids) {
        if (ids != null) {
            GLES20.glDeleteTextures(ids.length, ids, 0);
        }
    }
}
