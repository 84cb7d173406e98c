// Stand-in for the face-detection SDK (host SDK, native "EagleBase"): not served by any registry; only the members the app calls, written from its callers.
package com.dalrerio;

/**
 * Stand-in: one detected face: eye distance, box (top, left, bottom, right), euler angles (pitch,
 * yaw, roll) and the alignment points, y and x interleaved.
 */
public class FaceInfo {
    public float eye_distance_;
    public float[] face_box_ = new float[4];
    public float[] eulers_ = new float[3];
    public float[] face_pts_ = new float[0];
}
