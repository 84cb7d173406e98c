// Stand-in for the face-detection SDK (host SDK, native "EagleBase"): not served by any registry; only the members the app calls, written from its callers.
package com.dalrerio;

/** Stand-in: what the last processed frame gave. */
public class FaceProcessorInfo {
    public FaceInfo[] faces = new FaceInfo[0];

    public FaceInfo[] get_multi_faces() {
        return faces;
    }
}
