// Stand-in for the video/stream engine SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.quavatro.meelivevideo;

import android.content.Context;

import app.beauty.BeautyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the live video engine's manager (host SDK, not served). There is no camera or GPU
 * pipeline on this host: the engine keeps the beauty state the app sets (mode, on/off, beauty,
 * face-reshape and filter parameters, loaded resource packs) so the app's beauty logic runs
 * against it, and hands out the app's BeautyManager bound to it. Feature ids: 2 filters, 4 new (level) beauty.
 */
public class VideoManager {
    public static final int FEATURE_FILTER = 2;
    public static final int FEATURE_NEW_BEAUTY = 4;

    private final Context context;
    private int beautyMode;
    private boolean beautyEnabled;
    private boolean beauty20Enabled;
    private final Map<Integer, Float> beautyParams = new HashMap<>();
    private final Map<Integer, Float> faceReshapeParams = new HashMap<>();
    private final Map<Integer, Float> reshape20Params = new HashMap<>();
    private final Map<Integer, String> resourcePaths = new HashMap<>();
    private int[] zegoBeautyParams = new int[4];
    private float white20;
    private float smooth20;
    private boolean zegoSending;
    private BeautyManager beautyManager;

    public VideoManager(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** The engine's beauty controller, made on first use and bound to this engine. */
    public synchronized BeautyManager getBeautyManager() {
        if (beautyManager == null && context != null) {
            beautyManager = new BeautyManager(context);
            beautyManager.setVideoManager(this);
        }
        return beautyManager;
    }

    /** Beauty needs no device allow-list in this software engine. */
    public static boolean isSupportBeautyByWhiteList(Context context) {
        return false;
    }

    public static boolean isSupportSTBeautyForLiving(Context context) {
        return false;
    }

    public boolean isSupport(int feature) {
        return feature == FEATURE_FILTER || feature == FEATURE_NEW_BEAUTY;
    }

    public void setBeautyMode(int mode) {
        beautyMode = mode;
    }

    public int getBeautyMode() {
        return beautyMode;
    }

    public void enableBeauty(boolean enable) {
        beautyEnabled = enable;
    }

    public boolean isBeautyEnabled() {
        return beautyEnabled;
    }

    public void setEnableBeauty20(boolean enable) {
        beauty20Enabled = enable;
    }

    public boolean isBeauty20Enabled() {
        return beauty20Enabled;
    }

    /** param 0 filter intensity, 1 smoothing, 2 whitening; values 0..1. */
    public void setParamBeauty(int param, float value) {
        beautyParams.put(param, clamp(value));
    }

    public float getParamBeauty(int param) {
        Float v = beautyParams.get(param);
        return v == null ? 0f : v;
    }

    public void setParamFaceReshape(int param, float value) {
        faceReshapeParams.put(param, clamp(value));
    }

    public float getParamFaceReshape(int param) {
        Float v = faceReshapeParams.get(param);
        return v == null ? 0f : v;
    }

    public void setBeautyReshape20(int param, float value) {
        reshape20Params.put(param, clamp(value));
    }

    public void setBeautyWhite20(float value) {
        white20 = clamp(value);
    }

    public void setBeautySmooth20(float value) {
        smooth20 = clamp(value);
    }

    /** Beauty of the ZEGO sending path: skin, tone, white, sharpen levels. */
    public void setBeautyParam(int skin, int tone, int white, int sharpen) {
        zegoBeautyParams = new int[]{skin, tone, white, sharpen};
    }

    public void setSTBeauty(float eye, float face, float other) {
        faceReshapeParams.put(1, clamp(eye));
        faceReshapeParams.put(0, clamp(face));
    }

    public boolean isZegoSending() {
        return zegoSending;
    }

    /** type 3 is the filter pack. */
    public void loadResourcePath(int type, String path) {
        resourcePaths.put(type, path);
    }

    public String getResourcePath(int type) {
        return resourcePaths.get(type);
    }

    private static float clamp(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }
}
