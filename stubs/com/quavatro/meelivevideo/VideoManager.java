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
 * The push side keeps its state too (preview, sending url, camera facing, mirror, mute, speaker,
 * screen size) and reports the engine's events: a send that starts is kept alive (4096).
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
    private VideoEvent.EventListener eventListener;
    private int cameraFacing = 0;
    private boolean previewing;
    private String sendingUrl;
    private String urlParameter;
    private boolean frontMirror;
    private boolean audioMute;
    private boolean useSpeaker = true;
    private boolean effectEnabled;
    private int communicationMode;
    private int screenWidth;
    private int screenHeight;
    private android.view.Surface surface;
    private boolean released;
    private String sendPicture;
    private static volatile String maiDianUploadDomain;
    private static volatile String effectLicense;
    private static volatile boolean sdkLog;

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

    public void setEventListener(VideoEvent.EventListener listener) {
        eventListener = listener;
    }

    private void emit(int what) {
        VideoEvent.EventListener l = eventListener;
        if (l != null && !released) {
            l.onVideoEvent(what);
        }
    }

    public void setCameraFacing(int facing) {
        cameraFacing = facing;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public void switchCameraFacing() {
        cameraFacing = cameraFacing == 0 ? 1 : 0;
    }

    /** The network jitter value of the sending link: 0, as this host has no link to measure. */
    public int getNetWorkChangeValue() {
        return 0;
    }

    /** The preview size as {height, width}: the screen size given, or 0x0 before one is given. */
    public int[] getPreviewWH(int type) {
        return new int[]{screenHeight, screenWidth};
    }

    public void setZegoCommunicationMode(int mode) {
        communicationMode = mode;
    }

    public void setUseSpeaker(boolean on) {
        useSpeaker = on;
    }

    public boolean isUseSpeaker() {
        return useSpeaker;
    }

    public void initView(android.view.Surface surface, int width, int height) {
        this.surface = surface;
        screenWidth = width;
        screenHeight = height;
    }

    public void setNewScWH(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public void startPreview(Object callback) {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /** Starts sending to the url; the engine tells that the push is alive. */
    public void startSend(String url, boolean restart) {
        sendingUrl = url;
        emit(VideoEvent.PUSH_KEEP_ALIVE);
    }

    public void stopSend() {
        sendingUrl = null;
    }

    public boolean isSending() {
        return sendingUrl != null;
    }

    public String getSendingUrl() {
        return sendingUrl;
    }

    public void setUrlParameterBeforeStartPreview(String params) {
        urlParameter = params;
    }

    public void setSendPicture(boolean show, String url, String key) {
        sendPicture = show ? url : null;
    }

    public void setFrontMirror(boolean enable) {
        frontMirror = enable;
    }

    public void setAudioMute(boolean mute) {
        audioMute = mute;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    public void enableEffect(boolean enable) {
        effectEnabled = enable;
    }

    /** The microphone level: 0 while muted or not sending, as this host records no sound. */
    public int getVoicePower() {
        return 0;
    }

    public void resetSenseTime() {
    }

    public void release() {
        stopSend();
        previewing = false;
    }

    public void finalRelease() {
        released = true;
        eventListener = null;
    }

    public void destroySurfaceView() {
        surface = null;
    }

    public static void startSDKLog() {
        sdkLog = true;
    }

    public static void setMaiDianUploadDomain(String domain) {
        maiDianUploadDomain = domain;
    }

    public static void ikcveffectsCheckLicense(String license) {
        effectLicense = license;
    }

    private static float clamp(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }
}
