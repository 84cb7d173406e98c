// Stand-in for the face-detection SDK (host SDK, native "EagleBase"): not served by any registry; only the members the app calls, written from its callers.
package com.dalrerio;

/** Stand-in: the detector's settings for the next frames. */
public class FaceProcessorParams {
    public int maxFaces;
    public boolean stable;
    public int faceRotate;
    public boolean mirrored;
    public int screenRotate;

    public void setMaxFaces(int maxFaces) {
        this.maxFaces = maxFaces;
    }

    public void setStableFlag(boolean stable) {
        this.stable = stable;
    }

    public void setFaceRotate(int faceRotate) {
        this.faceRotate = faceRotate;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setScreenRotate(int screenRotate) {
        this.screenRotate = screenRotate;
    }
}
