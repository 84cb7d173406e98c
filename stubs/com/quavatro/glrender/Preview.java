// Stand-in for the GL renderer library's camera preview (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.quavatro.glrender;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.OesQuad;

/**
 * Stand-in for the camera preview drawer of {@link GLRenderer}: made on the GL thread, it owns the
 * external texture the camera writes into and draws it into the output size, turned by the
 * display rotation; {@link #changePreview} switches between the mirrored (front camera) and the
 * plain picture. The I420 flag names the camera's data format, which the texture path does not
 * need.
 */
public class Preview {
    private final int textureId;
    private final OesQuad quad = new OesQuad();
    private final float[] identity = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    private int previewWidth;
    private int previewHeight;
    private int outputWidth;
    private int outputHeight;
    private int rotation;
    private boolean mirror = true;

    public Preview(Context context, boolean i420) {
        textureId = OesQuad.createOesTexture();
    }

    public int getExternalTextureId() {
        return textureId;
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** {@code displayRotation}: a Surface.ROTATION_* value. */
    public void adjustImageRotation(int displayRotation) {
        rotation = (displayRotation & 3) * 90;
    }

    public void changePreview() {
        mirror = !mirror;
    }

    public void onDraw() {
        if (previewWidth == 0 || previewHeight == 0 || outputWidth == 0 || outputHeight == 0) {
            return;
        }
        quad.draw(textureId, identity, rotation, mirror);
    }

    public void onDestroy() {
        quad.release();
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }
}
