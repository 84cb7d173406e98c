package com.opensource.svgaplayer;

/**
 * STAND-IN for the SVGA player (not served by any Maven repository): what an SVGAImageView tells
 * while it plays.
 */
public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
