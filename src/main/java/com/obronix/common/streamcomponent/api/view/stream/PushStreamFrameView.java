/*
 * Base for push views that own a PushStreamManager, which a subclass's init creates, and expose it
 * through thin wrappers for streaming, beauty, mute and camera control. Subclasses supply preview
 * start and push start as Observables, and switchForeBackground chains them when the window
 * becomes visible again. Hiding the window pauses an active push and records that in
 * isPausePushStream. Showing it again resumes the push only if that flag is set, and detaching
 * from the window resets the stream.
 */
package com.obronix.common.streamcomponent.api.view.stream;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.beauty.BeautyManager;

import app.stream.push.PushStreamManager;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * @description
 * 推流视图：推流，前后台切换，切换推流地址，切换前后摄像头，获取流事件回调，获取音量值
 */
public abstract class PushStreamFrameView extends FrameLayout {
    public int mAngle;//设置圆角角度
    public int mSlot;
    public String mPushStreamUrl;//推流地址
    public String mPushUserId;//用户id
    /**
     * Set by pausePushStream and cleared by stopPushStream or when switchForeBackground resumes,
     * so only a push this view paused is restarted.
     */
    public boolean isPausePushStream;
    public boolean mIsAnchor = true;//默认为主播

    /**
     * Assigned by the subclass init; the null-checked wrappers below do nothing, or return null or
     * 0, while it is null.
     */
    public PushStreamManager mPushStreamManager;

    public PushStreamFrameView(@NonNull Context context) {
        super(context);
    }

    public PushStreamFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PushStreamFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public PushStreamFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract void init(Context context);

    public abstract Observable<Boolean> startPreview();

    public abstract Observable<Boolean> startPushStream();

    public boolean isSupport(int sig) {
        return mPushStreamManager.isSupported(sig);
    }

    public void switchPushStreamUrl(String mDisplayUrl, Action1<Boolean> listener) {
        if (mPushStreamManager != null) {
            mPushStreamManager.restartPushStream(mDisplayUrl, listener);
        }
    }

    /**
     * 注册视频推流监听器回调
     */
    public void registStreamEventListener(StreamEventListener streamEventListener) {
        if (mPushStreamManager != null) {
            mPushStreamManager.addListener(streamEventListener);
        }
    }

    public void unRegistStreamEventListener(StreamEventListener streamEventListener) {
        if (mPushStreamManager != null) {
            mPushStreamManager.removeListener(streamEventListener);
        }
    }

    public void setParamBeauty(int type, float value) {
        if (mPushStreamManager != null) {
            mPushStreamManager.setBeautyParam(type, value);
        }
    }

    public void enableBeauty(boolean open) {

        if (mPushStreamManager != null) {
            mPushStreamManager.enableBeauty(open);
        }
    }

    public void setParamFilter(String type, float value) {
        if (mPushStreamManager != null) {
            mPushStreamManager.loadBeautyResource(type, value);
        }
    }

    public void setParamFaceReshape(int type, float value) {

        if (mPushStreamManager != null) {
            mPushStreamManager.setFaceReshape(type, value);
        }
    }

    public void setBeautyMode(int type) {
        if (mPushStreamManager != null) {
            mPushStreamManager.setBeautyMode(type);
        }
    }

    @Nullable
    public BeautyManager getBeautyManager() {
        if (mPushStreamManager != null) {
            return mPushStreamManager.getBeautyManager();
        }
        return null;
    }

    public void setVideoState(boolean link_ready, String path, String hlsPath) {
        if (mPushStreamManager != null) {
            mPushStreamManager.setSendPicture(link_ready, path, hlsPath);
        }
    }

    public void notifyMute(boolean voice_enable) {
        if (mPushStreamManager != null) {
            mPushStreamManager.setAudioMute(voice_enable);
        }
    }

    /**
     * switchForeBackground sends status 1 when it pauses a push and 2 just before it restarts one.
     */
    public void sendPushBehaviorStatus(int status) {
        if (mPushStreamManager != null) {
            mPushStreamManager.notifyBehaviorStatusChange(status);
        }
    }

    public int getVoicePower() {

        int voicePower = 0;
        if (mPushStreamManager != null) {
            voicePower = mPushStreamManager.getVoicePower();
        }
        return voicePower;
    }

    /**
     * 销毁推流
     */
    public void onDestroy() {
        stopPushStream();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching resets the stream through stopPushStream, which also clears the pause flag.
        onDestroy();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        switchForeBackground(visibility);  //前后台切换
    }

    public void switchForeBackground(int visibility) {
        // GONE pauses a live push and reports status 1, or only stops the preview when nothing is
        // streaming; INVISIBLE matches neither branch and changes nothing.
        if (visibility == View.GONE) {
            if (mPushStreamManager.isStreaming()) {
                pausePushStream();
                sendPushBehaviorStatus(1);
            } else {
                stopPreview();
            }

        } else if (visibility == View.VISIBLE) {
            if (isPausePushStream) {
                // The flag is cleared before the preview runs, so if startPreview emits false the
                // filter drops it, the push is not restarted, and the next VISIBLE only starts a
                // preview.
                isPausePushStream = false;
                startPreview().filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean success) {
                        return success;
                    }
                }).flatMap(new Func1<Boolean, Observable<?>>() {
                    @Override
                    public Observable<?> call(Boolean success) {
                        // Status 2 is reported before startPushStream is called, and the whole
                        // chain is subscribed with a DefaultSubscriber.
                        sendPushBehaviorStatus(2);
                        return startPushStream();
                    }
                }).subscribe(new DefaultSubscriber("onResume start push stream"));
            } else {
                // With no paused push, showing the window only restores the preview.
                startPreview().subscribe();
            }
        }
    }


    /**
     * 停止推流
     */
    public void stopPushStream() {
        if (mPushStreamManager != null) {
            // Clearing the flag here keeps a reset stream from being resumed on the next VISIBLE.
            isPausePushStream = false;
            mPushStreamManager.resetStream();
        }
    }

    public void pausePushStream() {
        if (mPushStreamManager != null) {
            // The resume flag is set only when a manager exists, and it is cleared on resume or reset.
            isPausePushStream = true;
            mPushStreamManager.stopStreaming();
        }
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        if (mPushStreamManager != null) {
            mPushStreamManager.stopPreview();

        }
    }

    public void switchCamera() {
        if (mPushStreamManager != null) {
            mPushStreamManager.switchCamera();
        }
    }
}
