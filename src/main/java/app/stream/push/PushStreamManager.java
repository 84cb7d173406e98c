/*
 * Wraps one VideoManager for pushing a camera stream. The constructor creates the manager and
 * registers this class as its event listener; bindSurface attaches the preview surface and sets up
 * beauty; startPushStream begins sending and starts a ten-second network check; release tears
 * everything down. Video events and network checks are passed on to the shared StreamEventListener
 * list, which is read both from the event callback and from the RxJava interval thread. Nearly
 * every method is guarded on mVideoManager being non-null and becomes a no-op after release nulls
 * it.
 */
package app.stream.push;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.Surface;
import android.widget.Toast;

import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoManager;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;

import androidx.annotation.Nullable;

import app.beauty.BeautyManager;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class PushStreamManager implements VideoEvent.EventListener {
    public static final String PAYLOAD = "qem0Cz+ReAgTanNdZ+4WDAwyVScHEsp2yH1x9WSS8owQtGAJN/nEesSIUQPjSjhRalQMzMKxZSu19KW6S+RBP4kPG7vj1pYnjMYJj2SDUv8DIYERyR47u0ZjsyGZGVwLgqQs8AMPKDwHYyW0IzlZacXF2WS8tgpYmrpgPtNTZoFo1Vo1uUjbAR0kzH1/JOiX/TCTnRSjpD9gDRnHEHPiIT4+UAVC24sK7kr4iKCYhx8jUWeDyN5j69wTv794QjhapZIkva7Q3LOXtLsHeuFwNk2ad+w1JXQLDrhsTMrav2itLeyUSMtfMh/kXNFO2k1NEMQ9ab9FIN8xk5Dw9mIXJu+By0nC0eWKQMlYps+my8/tT+GuQta3DEoQl4EPRYD+RL2LGQj8mSDwqPXFW7Fr+Klocbk/CbaxAVdJDWqKBiAr7fBz4tMFq1S/85QEtMkYSL3E2Og7i/qO+rXy9RMX74NusSjJiwptvXRTXytEaw==";
    public Context context;
    public String uid;
    public Surface surface;
    public VideoManager mVideoManager;
    public Subscription wifiCheckSubscription;
    public boolean isSupported;
    public int mode;
    public boolean isPushingStream;
    public String mPushStreamUrl;
    /**
     * Duplicates are kept, so a listener added twice is notified twice per event.
     */
    public List<StreamEventListener> listeners = new ArrayList<>();

    /**
     * One-shot: set by restartPushStream, then called with true and cleared by the next keep-alive
     * event.
     */
    public Action1<Boolean> keepAliveCallback;

    /**
     * Updated only by setFrontMirror while a manager exists.
     */
    public boolean isMirror = true;
    public boolean useRtc = true;
    public boolean backCamera = true;

    public PushStreamManager(Context context, int mode, boolean useRtc, boolean backCamera) {
        this.context = context;
        this.mode = mode;
        this.useRtc = useRtc;
        this.backCamera = backCamera;
        initVideoManager();
    }

    private void initVideoManager() {
        Logger.info(TAG, "new VideoManager before");
        // Built from the application context rather than the passed context; events come back
        // through onVideoEvent once the listener below is set.
        mVideoManager = new VideoManager(NvwaGlobalContext.getAppContext());
        Logger.info(TAG, "new VideoManager after");
        mVideoManager.setEventListener(this);
        // The front camera is requested only when backCamera is false and the device reports at
        // least two cameras; otherwise the manager's own default facing stays.
        if (!backCamera && Camera.getNumberOfCameras() >= 2) {
            mVideoManager.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }

    }


    private void cancelWifiCheck() {
        // Does nothing when no check has started or the check is already unsubscribed.
        if (wifiCheckSubscription != null && !wifiCheckSubscription.isUnsubscribed()) {
            wifiCheckSubscription.unsubscribe();
        }
    }

    private void startWifiCheck() {
        // Cancelling first keeps at most one interval subscription alive, so repeated starts do
        // not stack checks.
        cancelWifiCheck();
        // The first tick comes 10 seconds after subscribing and runs on RxJava's default
        // computation scheduler, so listeners are called off the main thread.
        wifiCheckSubscription = Observable.interval(10, TimeUnit.SECONDS) //
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (mVideoManager != null) {
                            // For example, a value of 45 sends onWifiQulityBad and then
                            // onBehaviorStatusChange(3) to each listener, while 29 sends nothing.
                            final int wifivalue = mVideoManager.getNetWorkChangeValue();
                            Logger.info(TAG, "mWifiValue= " + wifivalue);
                            // A value of 30 or more is reported to listeners as bad network quality
                            if (wifivalue >= 30) {
                                for (StreamEventListener listener : listeners) {
                                    listener.onWifiQulityBad();
                                    listener.onBehaviorStatusChange(3);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * @return the preview width and height, or null without a video manager
     */
    public int[] getPreviewSize() {
        if (mVideoManager == null) {
            return null;
        }

        return mVideoManager.getPreviewWH(1);
    }

    public void setCommunicationMode(int communicationMode) {
        if (mVideoManager != null) {
            mVideoManager.setZegoCommunicationMode(communicationMode);
        }
    }

    public void setSpeakerOn(boolean isOn) {
        if (mVideoManager != null) {
            mVideoManager.setUseSpeaker(isOn);
        }
    }

    /**
     * stop streaming
     */
    public void stopStreaming() {
        if (mVideoManager == null) {
            return;
        }
        // stopSend is called only while sending; the manager itself is kept, so preview and
        // sending can start again.
        if (mVideoManager.isSending()) {
            mVideoManager.stopSend();
        }
        mVideoManager.stopPreview();
    }

    public void release() {
        // Listeners are cleared before the manager is stopped, so they are no longer notified by
        // this object.
        cancelWifiCheck();
        surface = null;
        listeners.clear();
        if (mVideoManager != null) {
            if (mVideoManager.isSending()) {
                mVideoManager.stopSend();
            }
            mVideoManager.stopPreview();
            mVideoManager.release();
            mVideoManager.finalRelease();
            mVideoManager.destroySurfaceView();
            // Once this is null, every guarded method is a no-op, and nothing in this class
            // creates a new manager.
            mVideoManager = null;
        }

    }

    public void startPreview() {
        if (mVideoManager != null) {
            mVideoManager.startPreview(null);
        }
    }

    public void stopPreview() {
        if (mVideoManager != null) {
            mVideoManager.stopPreview();
        }
    }

    public void resetStream() {
        // Clearing the flag first makes isStreaming return false once release has nulled the
        // manager.
        isPushingStream = false;
        release();
    }

    public void switchCamera() {
        if (mVideoManager != null) {
            mVideoManager.switchCameraFacing();
        }
    }

    public boolean isMirror() {
        return isMirror;
    }

    @Override
    public void onVideoEvent(int what) {
        Logger.info("PushStreamManager_onVideoEvent", "eventCode = " + what);
        switch (what) {
            case 4096:
                // push stream keep-alive
                String liveId = LiveCommonStorage.getLiveId();
                for (StreamEventListener listener : listeners) {
                    listener.onKeepAlive();
                }
                // Only the first keep-alive after restartPushStream fires the callback; clearing
                // it keeps later keep-alives from calling it again.
                if (keepAliveCallback != null) {
                    keepAliveCallback.call(true);
                    keepAliveCallback = null;
                }
                Logger.info(TAG, "发送推流心跳，liveId = " + liveId);

                break;
            case 5:
                // stream buffering
                for (StreamEventListener listener : listeners) {
                    listener.onStreamBuffering();
                }
                break;
            case 6:
                // stream continues after buffering
                for (StreamEventListener listener : listeners) {
                    listener.onStreamContinue();
                }
                break;
            case 14:
                // camera failed to open
                Toast.makeText(context.getApplicationContext(), "相机打开失败！", Toast.LENGTH_SHORT).show();
                // Listeners are notified before resetStream, because the release inside it clears
                // the list and drops the manager.
                for (StreamEventListener listener : listeners) {
                    listener.onOpenCameraFail();
                }
                resetStream();
                break;
            case 602:
                // first video frame
                for (StreamEventListener listener : listeners) {
                    listener.onFirstVideoFrame();
                }
                break;

        }
    }


    public void bindSurface(Surface surface, int width, int height) {

        try {
            this.surface = surface;
            // Nothing is set up without a manager or with a null surface, though the surface field
            // is still replaced.
            if (mVideoManager != null && this.surface != null) {
                // Either dimension at 0 zeroes both, so 720 by 0 becomes 0 by 0.
                if (width == 0 || height == 0) {
                    width = 0;
                    height = 0;
                }

                // Caches device support for live beauty in the isSupported field, which is
                // separate from the isSupported(int) method.
                isSupported = VideoManager.isSupportSTBeautyForLiving(NvwaGlobalContext.getAppContext());
                mVideoManager.resetSenseTime();
                mVideoManager.initView(this.surface, width, height);
                mVideoManager.setFrontMirror(true);
                // Ends with front mirroring on and beauty mode 1; the isMirror field is not
                // changed here.
                setBeautyMode(1);
            }
        } catch (Exception e) {
            // An exception in any step is printed and swallowed, and the steps after it are
            // skipped.
            e.printStackTrace();
        }
    }

    public int getCameraFacing() {
        if (mVideoManager != null) {
            return mVideoManager.getCameraFacing();
        }
        return 0;
    }

    public void setBeautyMode(int type) {
        if (mVideoManager != null) {
            mVideoManager.setBeautyMode(type);
        }
    }

    /**
     * Applies the preset beauty and face reshape values, or resets them to zero.
     */
    public void enableBeauty(boolean enabled) {
        if (mVideoManager != null) {
            if (enabled) {
                // Face reshape keys are written only when isSupported(4) is true; the off branch
                // writes 0 to the same beauty and reshape keys.
                mVideoManager.setParamBeauty(2, 0.46f);
                mVideoManager.setParamBeauty(1, 0.5f);

                mVideoManager.setParamBeauty(3, 0.16f);
                mVideoManager.setParamBeauty(4, 0.52f);

                if (isSupported(4)) {
                    mVideoManager.setParamFaceReshape(0, 0.5f);
                    mVideoManager.setParamFaceReshape(1, 0.5f);
                } else {
                    Logger.info(TAG, "该机型不支持瘦脸");
                }
            } else {
                mVideoManager.setParamBeauty(2, 0f);
                mVideoManager.setParamBeauty(1, 0f);

                mVideoManager.setParamBeauty(3, 0f);
                mVideoManager.setParamBeauty(4, 0f);

                if (isSupported(4)) {
                    mVideoManager.setParamFaceReshape(0, 0f);
                    mVideoManager.setParamFaceReshape(1, 0f);
                } else {
                    Logger.info(TAG, "该机型不支持瘦脸");
                }
            }
            // Mode and the enable switch are applied after the parameters in both branches.
            mVideoManager.setBeautyMode(1);
            mVideoManager.enableBeauty(enabled);
        }
    }

    /**
     * @return true or false
     */
    public boolean isStreaming() {
        // isPushingStream is set by startPushStream and cleared only by resetStream, so this stays
        // true after stopStreaming until resetStream runs.
        if (isPushingStream || (mVideoManager != null && mVideoManager.isSending())) {
            return true;
        }
        return false;
    }

    public void setFrontMirror(boolean enable) {
        if (mVideoManager != null) {
            mVideoManager.setFrontMirror(enable);
            // Without a manager, neither the mirror nor this field changes.
            isMirror = enable;
        }
    }

    public void setAudioMute(boolean mute) {
        if (mVideoManager != null) {
            mVideoManager.setAudioMute(mute);
        }
    }

    public void setFaceReshape(int type, float value) {
        if (mVideoManager != null) {
            mVideoManager.setParamFaceReshape(type, value);
        }
    }

    public void removeListener(StreamEventListener streamEventListener) {
        // Removes one occurrence only, so a listener added twice stays registered once.
        listeners.remove(streamEventListener);
    }

    public void enableEffect(boolean enable) {
        if (mVideoManager != null) {
            mVideoManager.enableEffect(enable);
        }
    }

    public void notifyBehaviorStatusChange(int status) {
        for (StreamEventListener listener : listeners) {
            listener.onBehaviorStatusChange(status);
        }
    }

    public void startPushStream(String mediaServer, String uid, boolean isRestart) {
        // An empty or null server returns before any field changes.
        if (TextUtils.isEmpty(mediaServer)) {
            return;
        }
        // The URL and uid are stored even when sending does not start, and restartPushStream later
        // reuses this uid.
        mPushStreamUrl = mediaServer;
        this.uid = uid;
        if (mVideoManager != null && !mVideoManager.isSending()) {
            // The flag is set before startSend, so isStreaming already reports true during the
            // call.
            isPushingStream = true;
            if (!TextUtils.isEmpty(uid)) {
                // SDKToolkit's UID is set only for a non-empty uid.
                SDKToolkit.setUID(uid);
            }
            mVideoManager.startSend(mPushStreamUrl, isRestart);
            Logger.info(TAG, "[startPushStream] mVideoManager.startSend，mPushStreamUrl = " + mPushStreamUrl);
            // Restarts the ten-second network check, replacing any check already running.
            startWifiCheck();
        } else {
            // Reached with no manager or while already sending; this branch only logs.
            Logger.error(TAG, "[startPushStream] mPushStreamUrl not startsWith krns://，mPushStreamUrl = " + mPushStreamUrl);
        }

    }

    public int getVoicePower() {
        if (mVideoManager != null) {
            return mVideoManager.getVoicePower();
        }
        return 0;
    }

    /**
     * @param width  width
     * @param height height
     */
    public void setScreenSize(int width, int height) {
        if (mVideoManager != null) {
            mVideoManager.setNewScWH(width, height);
        }
    }

    public boolean isSupported(int id) {
        if (mVideoManager != null) {
            return mVideoManager.isSupport(id);
        }
        return false;
    }

    public void setBeautyParam(int key, float value) {
        if (mVideoManager != null) {
            mVideoManager.setParamBeauty(key, value);
        }
    }

    public void loadBeautyResource(String path, float adjust) {
        if (mVideoManager != null) {
            mVideoManager.loadResourcePath(3, path);
            mVideoManager.setParamBeauty(0, adjust);
        }
    }

    public
    @Nullable
    BeautyManager getBeautyManager() {
        if (mVideoManager != null) {
            return mVideoManager.getBeautyManager();
        }
        return null;
    }

    public void setUrlParameter(String params) {
        if (mVideoManager != null) {
            mVideoManager.setUrlParameterBeforeStartPreview(params);
        }
    }

    public void addListener(StreamEventListener streamEventListener) {
        listeners.add(streamEventListener);
    }

    /**
     * @param show Boolean
     * @param url  String
     * @param key  String
     */
    public void setSendPicture(boolean show, String url, String key) {
        if (mVideoManager != null) {
            mVideoManager.setSendPicture(show, url, key);
        }
    }

    public void restartPushStream(String mediaServer, Action1<Boolean> callback) {
        // Acts only while streaming and before release(). The callback is stored before stopSend so
        // the next keep-alive resolves it.
        if (isStreaming() && mVideoManager != null) {
            keepAliveCallback = callback;
            mVideoManager.stopSend();
            // Reuses the uid from the last start. If mediaServer is empty, startPushStream returns
            // right after stopSend and the stored callback waits for a keep-alive. When the outer
            // check fails, the callback is never stored or called.
            startPushStream(mediaServer, uid, true);
        }
    }

    public static final String TAG = "a";
}
