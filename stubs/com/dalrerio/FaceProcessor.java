// Stand-in for the face-detection SDK (host SDK, native "EagleBase"): not served by any registry; only the members the app calls, written from its callers.
package com.dalrerio;

/**
 * Stand-in for the native face detector: it keeps the alignment model it is given, but there is no
 * detection engine on this host, so a processed frame gives no faces.
 */
public class FaceProcessor {
    public byte[] model;

    public void load_model_buffer(byte[] model) {
        this.model = model;
    }

    public void process(Frame frame, FaceProcessorParams params, FaceProcessorInfo info) {
        info.faces = new FaceInfo[0];
    }
}
