// Stand-in for the face-detection SDK (host SDK, native "EagleBase"): not served by any registry; only the members the app calls, written from its callers.
package com.dalrerio;

/** Stand-in: one camera frame handed to the detector (pixels, size, colour format, row step). */
public class Frame {
    public byte[] data;
    public int width;
    public int height;
    public int colorType;
    public int step;

    public void setFrameData(byte[] data) {
        this.data = data;
    }

    public void setFrameWidth(int width) {
        this.width = width;
    }

    public void setFrameHeight(int height) {
        this.height = height;
    }

    public void setFrameColorType(int colorType) {
        this.colorType = colorType;
    }

    public void setFrameStep(int step) {
        this.step = step;
    }
}
