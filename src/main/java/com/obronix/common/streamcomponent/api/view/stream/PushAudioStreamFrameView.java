/*
 * Audio-only push view: it builds a PushStreamManager for its slot, skips any preview work, and
 * pushes the stored URL for the stored user id.
 */
package com.obronix.common.streamcomponent.api.view.stream;

import android.content.Context;

import com.quavatro.meelivevideo.utilities.FastServerSelector;

import app.log.Logger;
import app.stream.push.PushStreamManager;

import rx.Observable;

public class PushAudioStreamFrameView extends PushStreamFrameView {
    public static final String TAG = PushAudioStreamFrameView.class.getSimpleName();

    public String mPath;
    public String mHlPath;

    public PushAudioStreamFrameView(Context context, long userId, String pushStreamUrl, int slot, int angle,
                                    boolean isAnchor, String localVoicePath, String localVoiceHlPath) {
        super(context);

        mPushStreamUrl = pushStreamUrl;
        mPushUserId = String.valueOf(userId);
        mAngle = angle;
        mSlot = slot;
        mIsAnchor = isAnchor;
        this.mPath = localVoicePath;
        this.mHlPath = localVoiceHlPath;
        // All fields are set before init because init reads mSlot and mPushStreamUrl; the base
        // constructor called through super(context) does not run init itself.
        init(context);
    }

    @Override
    public void init(Context context) {
        mPushStreamManager = new PushStreamManager(context, mSlot, isAnimationCacheEnabled(), true);

        FastServerSelector.getInstance().preloadLiveStream(new String[]{mPushStreamUrl});

        mPushStreamManager.setUrlParameter(mPushStreamUrl);
    }

    @Override
    public Observable<Boolean> startPreview() {
        // There is no preview step, so callers chaining on startPreview go on at once.
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> startPushStream() {
        Logger.e(TAG, "startPushStream---mPushStreamUrl:" + mPushStreamUrl);
        mPushStreamManager.startPushStream(mPushStreamUrl, mPushUserId, true);
        return Observable.just(true);
    }

    /**
     * Left empty without calling super, so visibility changes never trigger the base class's pause
     * and resume.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
    }
}
