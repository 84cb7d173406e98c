/*
 * Plays a remote stream into a rounded TextureView, or plays it with no view at all in audio mode.
 * In video mode, init inflates the layout and then waits for the SurfaceTexture.
 * onSurfaceTextureAvailable wraps the texture in a Surface and calls startPlay, which creates a
 * VideoPlayer on first use, stops and resets it, binds the Surface and starts the URL.
 * resetFetchStreamUrl restarts playback on a new address, while switchUrl asks the running player
 * to change source. Player events go to one registered StreamEventListener, the first rendered
 * frame sizes the container, and detaching from the window releases the player and the Surface.
 */
package com.obronix.common.streamcomponent.api.view.stream;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoPlayer;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;
import com.obronix.common.streamcomponent.R;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;
import com.obronix.common.streamcomponent.stream.pushstream.RoomSurfaceControlLayout;

import app.stream.core.live.util.StreamUtils;
import app.log.Logger;

/**
 * @description
 * 拉流视图：获取视频流，适配宽高，更换拉流地址，切流
 */
public class FetchStreamFrameView extends FrameLayout {
    public static final String TAG = FetchStreamFrameView.class.getSimpleName();

    public VideoPlayer mVideoPlayer;
    public StreamEventListener streamEventListener;

    public Context mContext;
    public View mContentView;
    public TextureView mFetchStreamFrameTextureView;
    public RoomSurfaceControlLayout textureViewContainer;

    public String mFetchStreamUrl;//拉流地址
    public int mAngle;//设置圆角角度
    public boolean mIsAudio;//是否只有音频的拉流
    public Surface mSurface; // Surface可以方便的对UI界面中的某一个绘图界面（Surface）进行控制

    /**
     * Guards player creation in initVideoPlayerIfNeed and is cleared only by releaseVideoPlayer,
     * so a later startPlay builds a fresh player.
     */
    public boolean mIsVideoPlayerInited;
    /**
     * Recorded in onSurfaceTextureAvailable and passed to setVideoSize on the first frame; both
     * stay 0 in audio mode and are not updated on size changes.
     */
    public int mSurfaceWidth;
    public int mSurfaceHeight;

    public FetchStreamFrameView(Context context) {
        super(context);
        init(context);
    }

    public FetchStreamFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FetchStreamFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FetchStreamFrameView(Context context, String mFetchStreamUrl, int angle, boolean isAudio) {
        super(context);

        // Fields are assigned before init because init reads mIsAudio to choose between immediate
        // audio playback and inflating the video view, and reads mAngle for the corner radius; the
        // other constructors leave mIsAudio false and the URL null.
        this.mFetchStreamUrl = mFetchStreamUrl;
        this.mAngle = angle;
        this.mIsAudio = isAudio;

        Logger.e(TAG, "mFetchStreamUrl = " + this.mFetchStreamUrl);
        init(context);
    }

    private void init(Context context) {
        Logger.e(TAG, "[init]");
        mContext = context;
        if (mIsAudio) {
            // Audio mode needs no surface, so playback starts at once and no layout is inflated,
            // leaving textureViewContainer and mFetchStreamFrameTextureView null.
            startPlay();
        } else {
            initView();
        }
    }

    private void initView() {
        Logger.e(TAG, "[initView]");
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.streamcomponent_fetch_stream_frame_view_layout, this);

        initFetchStreamFrameTextureView();
    }

    private void initFetchStreamFrameTextureView() {
        Logger.e(TAG, "[initFetchStreamFrameTextureView]");

        //圆角
        textureViewContainer = mContentView.findViewById(R.id.textureViewContainer);
        textureViewContainer.setRoundLayoutRadius(mAngle);

        mFetchStreamFrameTextureView = mContentView.findViewById(R.id.fetchStreamTextureView);
        // Playback does not start here; it begins from onSurfaceTextureAvailable once the texture
        // exists.
        mFetchStreamFrameTextureView.setSurfaceTextureListener(new LiveSurfaceListener());
    }

    private void initVideoPlayerIfNeed() {
        Logger.e(TAG, "[initVideoPlayerIfNeed] mIsVideoPlayerInited = " + mIsVideoPlayerInited);
        if (mIsVideoPlayerInited) {
            return;
        }

        if (!mIsAudio) {
            SurfaceTexture surfaceTexture = mFetchStreamFrameTextureView.getSurfaceTexture();
            Logger.e(TAG, "[initVideoPlayerIfNeed] surfaceTexture = " + surfaceTexture);
            // In video mode the player is created only once a SurfaceTexture exists; returning
            // here leaves mVideoPlayer null so startPlay does nothing, and the later
            // onSurfaceTextureAvailable call tries again.
            if (surfaceTexture == null) {
                return;
            }
        }

        // Built on the application context rather than mContext, with the event listener attached
        // before start() is ever called.
        mVideoPlayer = new VideoPlayer(NvwaGlobalContext.getAppContext());
        mVideoPlayer.setEventListener(new MyVideoEventListener());
        mIsVideoPlayerInited = true;
    }

    private void startPlay() {
        Logger.e(TAG, "[startPlay]" + mFetchStreamUrl);

        initVideoPlayerIfNeed();

        if (mVideoPlayer != null) {
            // A null or empty URL leaves the player idle; resetFetchStreamUrl can supply one
            // later.
            if (!TextUtils.isEmpty(mFetchStreamUrl)) {
                // Stopping and resetting first lets the same player be reused when the URL
                // changes, e.g. resetFetchStreamUrl("b") while "a" plays stops "a" before "b" is
                // set.
                stopPlay();
                mVideoPlayer.reset();

                SDKToolkit.setUID(String.valueOf(LiveCommonStorage.getUserId()));

                if (!mIsAudio) {
                    // mSurface is the one built in onSurfaceTextureAvailable.
                    mVideoPlayer.setDisplay(mSurface);
                }
                mVideoPlayer.setStreamType(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_VOD);
                mVideoPlayer.setStreamUrl(mFetchStreamUrl,false);
                mVideoPlayer.start();
            }
        }
    }

    /**
     * 停止拉流
     */
    private void stopPlay() {
        Logger.e(TAG, "[stopPlay]");
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.stop();
        }
    }

    /**
     * 释放VideoPlayer资源
     */
    private void releaseVideoPlayer() {
        // Runs even when no player exists.
        StreamUtils.release();

        Logger.e(TAG, "[releaseVideoPlayer]");
        if (mVideoPlayer != null) {
            stopPlay();
            // The display is detached before the Surface is released, then the player is released
            // and the flag cleared so a later startPlay creates a new player, e.g. after the view
            // is reattached and its texture becomes available again.
            mVideoPlayer.setDisplay((Surface) null);
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            mVideoPlayer.release();
            mVideoPlayer = null;
            mIsVideoPlayerInited = false;
        }
    }

    public void onDestroy() {
        Logger.e(TAG, "[onDestroy]");

        releaseVideoPlayer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ties the player's lifetime to the window; a second onDestroy skips player teardown
        // because mVideoPlayer is already null.
        onDestroy();
    }

    /**
     * 注册视频拉流监听器回调
     */
    public void registStreamEventListener(StreamEventListener listener) {
        streamEventListener = listener;
    }

    /**
     * 重新设置拉流地址
     */
    public void resetFetchStreamUrl(String newFetchStreamUrl) {
        Logger.e(TAG, "[resetFetchStreamUrl] newFetchStreamUrl = " + newFetchStreamUrl);

        // Null or empty addresses are ignored, and an unchanged address returns without
        // restarting, e.g. with current "a", reset("a") keeps playing while reset("b") stores "b"
        // and calls startPlay.
        if (TextUtils.isEmpty(newFetchStreamUrl)) {
            Logger.e(TAG, "[resetFetchStreamUrl] newFetchStreamUrl = null，return");
            return;
        }

        if (newFetchStreamUrl.equals(mFetchStreamUrl)) {
            return;
        }

        mFetchStreamUrl = newFetchStreamUrl;
        startPlay();
    }

    /**
     * 切换拉流地址
     */
    public void switchUrl(String url) {
        Logger.e(TAG, "[switchUrl:]" + url);
        // Unlike resetFetchStreamUrl this does not update mFetchStreamUrl, so getFetchStreamUrl
        // keeps returning the earlier address; it does nothing before the player exists.
        if (mVideoPlayer != null) {
            mVideoPlayer.switchUrl(url, 0, 0L);
        }
    }

    /**
     * 获取拉流地址
     */
    public String getFetchStreamUrl() {
        return mFetchStreamUrl;
    }

    public int getVoicePower() {
        int voicePower = 0;
        // Returns 0 while no player exists.
        if (mVideoPlayer != null) {
            voicePower = mVideoPlayer.getVoicePower();
        }
        return voicePower;
    }

    public class LiveSurfaceListener implements TextureView.SurfaceTextureListener {

        private LiveSurfaceListener() {
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            Logger.e(TAG, "[onSurfaceTextureAvailable] surfaceTexture = " + surfaceTexture + ", width = " + width + ", height = " + height);
            if (surfaceTexture == null) {
                return;
            }

            // The size is kept for the first-frame layout, and a new Surface wraps the texture
            // each time it becomes available.
            mSurfaceWidth = width;
            mSurfaceHeight = height;

            mSurface = new Surface(surfaceTexture);
            startPlay();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            Logger.e(TAG, "[onSurfaceTextureDestroyed]");

            // Returning true lets the TextureView release the SurfaceTexture itself; only playback
            // stops here, and the player and mSurface are kept until releaseVideoPlayer.
            stopPlay();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    }

    public class MyVideoEventListener implements VideoEvent.EventListener {

        private MyVideoEventListener() {
        }

        @Override
        public void onVideoEvent(int eventCode) {
            Logger.e("FetchStreamFrameView_onVideoEvent", "eventCode = " + eventCode);
            // Every event is first relayed through StreamUtils.notifyEvent, and then codes 5, 6
            // and 602 also trigger the specific callbacks below.
            if(streamEventListener != null){
                StreamUtils.notifyEvent(streamEventListener, eventCode);
            }
            switch (eventCode) {
                case 5://video buffering start
                    if (streamEventListener != null) {
                        streamEventListener.onStreamBuffering();
                    }
                    break;
                case 6://video buffering end 缓冲
                    if (streamEventListener != null) {
                        streamEventListener.onStreamContinue();
                    }
                    break;
                case 602://video first frame rendering
                    Logger.e(TAG, "VideoEvent.VIDEO_FIRST_RENDERING");
                    // The container is scaled from the surface size recorded in
                    // onSurfaceTextureAvailable and the decoded video size; in audio mode
                    // textureViewContainer is null, so only the listener is told.
                    if (mVideoPlayer.ijkMediaPlayer != null) {
                        if (textureViewContainer != null) {
                            textureViewContainer.setVideoSize(mSurfaceWidth, mSurfaceHeight,
                                    mVideoPlayer.ijkMediaPlayer.getVideoWidth(), mVideoPlayer.ijkMediaPlayer.getVideoHeight());
                        }
                        if (streamEventListener != null) {
                            streamEventListener.onFirstVideoFrame();
                            streamEventListener.onGetVideoWH(mVideoPlayer.ijkMediaPlayer.getVideoWidth(), mVideoPlayer.ijkMediaPlayer.getVideoHeight());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
