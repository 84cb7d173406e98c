package com.opensource.svgaplayer;

/**
 * STAND-IN for the SVGA player (not served by any Maven repository): one loaded animation file.
 * The stand-in does not decode the movie; it keeps its bytes and plays a fixed number of frames.
 */
public class SVGAVideoEntity {

    public static final int FPS = 20;

    private final byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    /** One second of frames per loop. */
    public int getFrames() {
        return FPS;
    }
}
