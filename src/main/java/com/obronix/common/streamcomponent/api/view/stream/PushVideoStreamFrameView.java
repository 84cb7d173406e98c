/*
 * Shows a camera push-stream preview in a rounded container and starts preview or pushing once a
 * drawing surface exists. init inflates the layout, installs the TextureView surface listener
 * through an Rx Observable, creates the PushStreamManager and gives it the push URL. When the
 * texture becomes available, a Surface is built from it and bound to the manager, and the
 * container is given the surface and preview sizes so it can place the video. Readiness goes out
 * on the isSurfaceReady BehaviorSubject, and startPreview and startPushStream act only on true
 * values from it. Beauty, filter and camera calls are passed to the manager when it exists.
 */
package com.obronix.common.streamcomponent.api.view.stream;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import app.stream.push.PushStreamManager;
import app.log.Logger;

import app.beauty.BeautyManager;

import com.quavatro.meelivevideo.utilities.FastServerSelector;
import com.obronix.common.streamcomponent.R;
import com.obronix.common.streamcomponent.stream.pushstream.RoomSurfaceControlLayout;

import androidx.annotation.Nullable;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * 推流预览view
 */
public class PushVideoStreamFrameView extends PushStreamFrameView {

    public static final String TAG = PushAudioStreamFrameView.class.getSimpleName();

    public View mContentView;

    public TextureView mPushStreamTextureView;
    public RoomSurfaceControlLayout textureViewContainer;

    /**
     * Latest texture handed over by onSurfaceTextureAvailable; mSurface below wraps it.
     */
    public SurfaceTexture mSurfaceTexture;//SurfaceTexture
    /**
     * Owned by this view: released when a new texture replaces it, or in onDestroy.
     */
    public Surface mSurface;//Surface
    /**
     * Texture size from the availability callback, passed to the container as its parent size in
     * displayPushStreamFrame.
     */
    public int mSurfaceWidth, mSurfaceHeight;
    /**
     * Set when the texture is destroyed and cleared when one becomes available; the start methods
     * check it to install the surface listener again.
     */
    public boolean isSurfaceDestroyed = false;

    /**
     * A BehaviorSubject replays its latest value, so a caller that subscribes after the surface
     * became ready still gets true at once.
     */
    public BehaviorSubject<Boolean> isSurfaceReady = BehaviorSubject.create();

    /**
     * Fields are assigned before init because init and the views it sets up read mAngle, mSlot,
     * mIsAnchor and mPushStreamUrl; angel becomes the container's corner radius.
     */
    public PushVideoStreamFrameView(Context context, long pushUserId, String pushStreamUrl, int slot, int angel, boolean isAnchor) {
        super(context);
        mPushStreamUrl = pushStreamUrl;
        mPushUserId = String.valueOf(pushUserId);
        mAngle = angel;
        mSlot = slot;
        mIsAnchor = isAnchor;
        init(context);
    }

    /**
     * Must run after inflation, since both views are looked up in mContentView.
     */
    private void initPushStreamTextureView() {
        textureViewContainer = mContentView.findViewById(R.id.textureViewContainer);
        textureViewContainer.setRoundLayoutRadius(mAngle);
        mPushStreamTextureView = mContentView.findViewById(R.id.pushStreamTextureView);
        registerSurface();
    }

    /**
     * Observable.create runs call only when subscribed, so each registerSurface installs a new
     * listener in place of the previous one. The observable emits false for a null texture and
     * true after the surface is bound, and it never completes.
     */
    private Observable<Boolean> initSurfaceListener() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                mPushStreamTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                        Logger.info(TAG, "[onSurfaceTextureAvailable] surfaceTexture = " + surfaceTexture + ", width = " + width + ", height = " + height);
                        if (surfaceTexture == null) {
                            subscriber.onNext(false);
                            return;
                        }
                        isSurfaceDestroyed = false;
                        mSurfaceTexture = surfaceTexture;
                        // Releasing the old Surface first keeps at most one Surface held by this
                        // view.
                        if (mSurface != null) {
                            mSurface.release();
                        }
                        mSurface = new Surface(mSurfaceTexture);
                        mSurfaceWidth = width;
                        mSurfaceHeight = height;

                        // Runs after mSurface and the sizes are set, because
                        // displayPushStreamFrame returns early while mSurface is null.
                        displayPushStreamFrame(mPushStreamUrl);
                        if (mPushStreamManager != null) {
                            mPushStreamManager.bindSurface(mSurface, width, height);
                        }
                        subscriber.onNext(true);
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                        Logger.info(TAG, "[onSurfaceTextureSizeChanged]");
                        if (mPushStreamManager != null) {
                            mPushStreamManager.setScreenSize(width, height);
                        }
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                        Logger.info(TAG, "[onSurfaceTextureDestroyed]");
                        // False is published first, so the filtered start observables stay quiet
                        // until a later true.
                        isSurfaceReady.onNext(false);
                        isSurfaceDestroyed = true;
                        if (mPushStreamManager != null) {
                            mPushStreamManager.stopStreaming();
                        }
                        // Returning true lets the TextureView release the SurfaceTexture itself.
                        // mSurface is released when a new one replaces it, or in onDestroy.
                        return true;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                    }
                });
            }
        });
    }

    /**
     * Every call adds another subscription, and its values are forwarded to isSurfaceReady; errors
     * are only logged.
     */
    private void registerSurface() {
        initSurfaceListener().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                isSurfaceReady.onNext(aBoolean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.log("push stream", String.valueOf(throwable.getMessage()));
            }
        });
    }

    /**
     * 显示推流画面
     */
    public void displayPushStreamFrame(String pushStreamUrl) {
        Logger.log(TAG, "[displayPushStreamFrame] pushStreamUrl = " + pushStreamUrl);
        mPushStreamUrl = pushStreamUrl;
        if (TextUtils.isEmpty(mPushStreamUrl)) {
            return;
        }
        if (mSurface == null) {
            Logger.log(TAG, "[displayPushStreamFrame] mSurface = null");
            return;
        }
        // Index 1 is used as the video width and index 0 as the height. A preview of {1280, 720}
        // gives the container a video of 720 wide by 1280 high.
        final int[] previewSize = mPushStreamManager.getPreviewSize();
        if (previewSize != null && previewSize.length == 2) {
            Logger.info(TAG, "WH = " + previewSize[1] + ", " + previewSize[0]);
        }
        // If the preview size is missing or not two long, the surface size is used, so the video
        // ratio equals the surface ratio.
        textureViewContainer.setDisplayParams(RoomSurfaceControlLayout.SHOW_TYPE_CENTER,
                mSurfaceWidth, mSurfaceHeight,
                previewSize != null && previewSize.length == 2 ? previewSize[1] : mSurfaceWidth,
                previewSize != null && previewSize.length == 2 ? previewSize[0] : mSurfaceHeight);
    }

    /**
     * 美颜开关
     */
    @Override
    public void enableBeauty(boolean enableBeauty) {
        if (mPushStreamManager != null) {
            mPushStreamManager.enableBeauty(enableBeauty);
        }
    }

    /**
     * 获取美颜管理类
     */
    @Nullable
    @Override
    public BeautyManager getBeautyManager() {
        if (mPushStreamManager != null) {
            return mPushStreamManager.getBeautyManager();
        }
        return null;
    }

    @Override
    public void init(Context context) {
        mContentView = LayoutInflater.from(context)
                .inflate(R.layout.streamcomponent_push_stream_frame_view_layout, this);
        initPushStreamTextureView();

        // A manager that already exists is kept; otherwise one is built for this slot and role.
        if (mPushStreamManager == null) {
            mPushStreamManager = new PushStreamManager(context, mSlot, mIsAnchor, false);
        }

        // The URL is preloaded through the server selector and then handed to the manager as its
        // URL parameter.
        FastServerSelector.getInstance().preloadLiveStream(new String[]{mPushStreamUrl});
        mPushStreamManager.setUrlParameter(mPushStreamUrl);
    }

    @Override
    public boolean isSupport(int featureCode) {
        return mPushStreamManager.isSupported(featureCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Surface after the superclass cleanup and nulls it, so a later texture
        // callback does not release it twice.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    /**
     * 美颜模式
     */
    @Override
    public void setBeautyMode(int mode) {
        if (mPushStreamManager != null) {
            mPushStreamManager.setBeautyMode(mode);
        }
    }

    /**
     * 设置美颜参数
     */
    @Override
    public void setParamBeauty(int type, float value) {
        if (mPushStreamManager != null) {
            mPushStreamManager.setBeautyParam(type, value);
        }
    }

    /**
     * 设置脸型参数
     */
    @Override
    public void setParamFaceReshape(int type, float value) {
        if (mPushStreamManager != null) {
            mPushStreamManager.setFaceReshape(type, value);
        }
    }

    /**
     * 设置滤镜
     */
    @Override
    public void setParamFilter(String name, float level) {
        if (mPushStreamManager != null) {
            mPushStreamManager.loadBeautyResource(name, level);
        }
    }

    @Override
    public Observable<Boolean> startPreview() {
        // If the surface was destroyed, a new listener is installed so that a fresh texture can
        // emit true again.
        if (isSurfaceDestroyed) {
            registerSurface();
        }
        return isSurfaceReady
                .doOnNext((Action1<Boolean>) aBoolean -> {

                })
                .filter((Func1<Boolean, Boolean>) aBoolean -> aBoolean)
                .doOnNext((Action1<Boolean>) aBoolean -> {
                    // Runs on every true value, so a surface that is recreated while subscribed
                    // starts the preview again.
                    mPushStreamManager.startPreview();
                });
    }

    @Override
    public Observable<Boolean> startPushStream() {
        // Same re-registration as in startPreview.
        if (isSurfaceDestroyed) {
            registerSurface();
        }
        return isSurfaceReady
                .doOnNext((Action1<Boolean>) aBoolean -> {

                })
                .filter((Func1<Boolean, Boolean>) aBoolean -> aBoolean)
                .doOnNext((Action1<Boolean>) aBoolean -> {
                    Logger.info(TAG, "startPushStream---mPushStreamUrl:" + mPushStreamUrl);
                    // Uses whatever mPushStreamUrl holds at emission time, which may have been
                    // changed by displayPushStreamFrame.
                    mPushStreamManager.startPushStream(mPushStreamUrl, mPushUserId, true);
                });
    }

    @Override
    public void switchCamera() {
        if (mPushStreamManager != null) {
            mPushStreamManager.switchCamera();
        }
    }

}
