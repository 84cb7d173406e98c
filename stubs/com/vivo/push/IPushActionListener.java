package com.vivo.push;

/**
 * Stand-in for the vivo push SDK (host SDK, not served): result of turning push on or off (0 = ok).
 */
public interface IPushActionListener {
    void onStateChanged(int state);
}
