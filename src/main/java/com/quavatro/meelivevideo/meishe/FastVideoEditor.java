/*
 * Wraps an NvsStreamingContext to build, preview, edit and export two kinds of timeline: a video
 * timeline with one video track and two audio tracks, and a separate audio timeline with two audio
 * tracks plus a video track that holds one still cover picture. Clip paths queued by
 * addVideoAndSeepd and addMusicAndTrimIn before any timeline exists are appended by
 * initWithLiveWindow, which then starts playback; later edits go straight to the tracks and
 * usually call play again. The playback range, the cover preview time and the filter state live in
 * instance fields shared by play, seekAndPlay, setSpeed and the compile methods. The instance
 * registers itself as the context's callback for playback and compile events and forwards those
 * events to PlayBackListener and CompileListener. A static flag records whether the shared context
 * has been created, by initContext or by the constructor, and closeContext clears it.
 */
package com.quavatro.meelivevideo.meishe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.meelivevideo.VideoEffect;
import com.quavatro.meelivevideo.VideoEngine;
import com.quavatro.meelivevideo.device_adapt.AdaptConfigMgr;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTrack;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFrameRetriever;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoTrack;

import i.v.d.c_2;
import i.v.d.o_2;
import i.v.d.w_2;
import i.v.d.y_2;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import x.a_2;

/**
 * Implements the five callback interfaces so that createAudioTimeline and initWithLiveWindow can
 * pass this same object to the five mStreamingContext.a overloads; the overridden on* methods at
 * the end of the class receive the events.
 */
public class FastVideoEditor implements NvsStreamingContext.p_2, NvsStreamingContext.k_2,
        NvsStreamingContext.j_2, NvsStreamingContext.g_2, NvsStreamingContext.f_2 {
    public  static  String TAG="ljc";
    static {
        // Runs once, when the class is first initialized, so VideoEngine.loadLibraries has already
        // run before initContext, the constructor or any other member is used.
        VideoEngine.loadLibraries();
    }

    /**
     * Output slots for initFilter(): the install of m_filter_fx_package_path[i] writes its id into
     * the builder at the same index i, and that text later becomes a FilterItem package id. Only
     * the first ten builders are reached, one per package path.
     */
    public StringBuilder[] m_filter_fx_ids = {
            new StringBuilder(),
            new StringBuilder(),
            new StringBuilder(),
            new StringBuilder(),
            new StringBuilder(),
            new StringBuilder(),
            new StringBuilder(),
            new StringBuilder(),
            new StringBuilder(),
            new StringBuilder(),
            new StringBuilder(),
            new StringBuilder(),
            new StringBuilder()
    };
    /**
     * Asset paths installed in order by initFilter(); their order sets the order of the package
     * entries in mFilterItemArrayList, and so the type numbers setFilter accepts for them.
     */
    public String[] m_filter_fx_package_path =
            {"assets:/C6273A8F-C899-4765-8BFC-E683EE37AA84.videofx",
                    "assets:/6B7BE12C-9FA1-4ED0-8E81-E107632FFBC8.videofx",
                    "assets:/A8A4344D-45DA-460F-A18F-C0E2355FE864.videofx",
                    "assets:/1CEE3777-A813-4378-AD52-7B264BD0CC4D.videofx",
                    "assets:/C02204D0-F3C3-495E-B65C-9F2C79E68573.videofx",
                    "assets:/707EB4BC-2FD0-46FA-B607-ABA3F6CE7250.videofx",
                    "assets:/0785C0D9-12E7-4A3D-9496-6199F9FDDD2C.videofx",
                    "assets:/327D2618-74B5-4F44-B76B-5E2E62A5870C.videofx",
                    "assets:/34897DAA-8F41-4862-84CD-5573F8D6787B.videofx",
                    "assets:/0D572D28-AB90-4707-98FF-C9BA84BB8422.videofx"
            };

    /**
     * Frame rate of the video timeline when mIsGif is false, and the divisor for the frame spacing
     * used by play in cover mode and by compileVideoCover(long, String).
     */
    public int OUTPUT_VIDEO_FPS=24;
    public int OUTPUT_GIF_FPS=10;
    /**
     * Fallback size for initWithLiveWindow when the first clip's width or height does not come
     * back as a positive number; that method shadows these two fields with locals of the same
     * name.
     */
    public int OUTPUT_VIDEO_WIDTH=720;
    public int OUTPUT_VIDEO_HEIGHT=1280;
    /**
     * Fixed 320x320 size of the audio timeline built by createAudioTimeline, which is also
     * reported to VideoSizeListener.
     */
    public int OUTPUT_FC_VIDEO_WIDTH=320;
    public int OUTPUT_FC_VIDEO_HEIGHT=320;
    public int OUTPUT_AUDIO_SAMPLERATE=44100;
    public int OUTPUT_AUDIO_CHANNEL=2;
    /**
     * The position in this list is the filter type that setFilter takes: index 0 is the "无" entry
     * that clears filters, then built-in names, then package ids, in the order an initFilter
     * method added them.
     */
    public ArrayList<FilterItem> mFilterItemArrayList = new ArrayList<>();
    /**
     * 上下文
     */
    public NvsStreamingContext mStreamingContext = null;
    /**
     * 正运行的时间线
     * */
    public NvsTimeline mTimeLine = null;
    /**
     * 音频剪接时间线
     * */
    public NvsTimeline mAudioTimeLine = null;
    /**
     * 视频轨道
     * */
    public NvsVideoTrack mVideoTrack = null;
    /**
     * 静态封面录制轨道
     * */
    public NvsVideoTrack mFicVideoTrack=null;
    /**
     * 视频文件列表
     * */
    public ArrayList<String> mVideoPaths = new ArrayList<>();
    /**
     * Kept in step with mVideoPaths: addVideoAndSeepd appends to both, and initWithLiveWindow
     * reads mVideoSpeeds.get(i) for the path at index i.
     */
    public ArrayList<Float> mVideoSpeeds = new ArrayList<>();
    /**
     * 与视频轨道进行对齐的音频轨道,取音频剪辑第一个轨道
     * */
    public NvsAudioTrack mAudioTrack = null;
    public NvsAudioTrack mAudioTrack_music = null;
    /**
     * 声音轨道1
     * */
    public NvsAudioTrack mAudioTrack1 = null;
    /**
     * 声音轨道2
     * */
    public NvsAudioTrack mAudioTrack2 = null;
    /**
     * 音频轨道1文件列表
     * */
    public ArrayList<String> mAudioPaths1 = new ArrayList<>();
    /**
     * 音频轨道2文件列表
     * */
    public ArrayList<String> mAudioPaths2 = new ArrayList<>();
    /**
     * Trim-in value for each queued path in mAudioPaths1, matched by index when initWithLiveWindow
     * appends them; mAudioTrimIn2 does the same for mAudioPaths2.
     */
    public ArrayList<Long> mAudioTrimIn1 = new ArrayList<>();
    public ArrayList<Long> mAudioTrimIn2 = new ArrayList<>();
    /**
     *编译区域
     * */
    public long mTimeLineIn = 0;
    /**
     * Out point of the play and compile range. A value of zero or less is replaced by getDurtion()
     * in play, seekAndPlay, setSpeed and complie before use.
     */
    public long mTimeLineOut = 0;
    /**
     * 区域内循环
     * */
    public boolean mLoopPlay = true;
    /**
     * 预览封面时间点
     * */
    public long mCoverStartTime = (long)-1.0;
    /**
     * 当前正在使用的特效
     * */
    public float mFilterType = 0;
    /**
     * 视频输出路径
     * */
    public String mVideoOutputPath = null;
    /**
     * Both output paths are set by complieAudioTimeline and read in onCompileFinished, which
     * passes them to a_2.b after the compile and reports success or failure from its boolean
     * result.
     */
    public String mAudioOutputPath = null;
    /**
     *是否gif编译
     * */
    public boolean mIsGif = false;
    /**
     * Set by onPlaybackEOF while mAudioEditor is true; the next playAudio(long) then starts from 0
     * and clears it.
     */
    public boolean mAudioPlayEnd = false;
    /**
     * Selects the audio editing mode, which only decides whether onPlaybackEOF sets mAudioPlayEnd.
     */
    public boolean mAudioEditor = false;
    /**
     *预览封面前保存的音量
     * */
    public y_2 audioTrackVolum1=null;
    /**
     * Volumes saved by previewVideoCover before it mutes the tracks. All three null means nothing
     * is saved, which is the condition for saving again, so a second preview call cannot overwrite
     * the saved values with zeros.
     */
    public y_2 audioTrackVolum2=null;
    public y_2 videoTrackVolum=null;
    /**
     * Receives position updates from onPlaybackTimelinePosition and the end signal from
     * onPlaybackEOF.
     */
    public PlayBackListener mPlayBackListener=null;
    /**
     * Notified by onCompileProgress, onCompileFailed and onCompileFinished for compiles started by
     * complie or complieAudioTimeline.
     */
    public CompileListener mCompileProgressListener=null;
    /**
     * Called from the background thread that the compileVideoCover methods start, not from the
     * caller's thread.
     */
    public CompileWebpListener mCompileWebpListener=null;
    /**
     * Told the width and height chosen by createAudioTimeline or initWithLiveWindow just before
     * the timeline is created.
     */
    public VideoSizeListener mVideoSizeListener=null;

    public boolean getAudioEditor() {
        return mAudioEditor;
    }

    public void setAudioEditor(boolean mAudioEditor) {
        this.mAudioEditor = mAudioEditor;
    }

    public void setPlayBackListener(PlayBackListener mPlayBackListener) {
        this.mPlayBackListener=mPlayBackListener;
    }

    /**
     * Callback for playback of the video or audio timeline; process is the position passed to
     * onPlaybackTimelinePosition.
     */
    public interface PlayBackListener {
       void onPlayBackProcess(long process);
       void onPlayBackFinished();
    }

    public void setVideoSizeListener(VideoSizeListener mVideoSizeListener) {
        this.mVideoSizeListener=mVideoSizeListener;
    }
    public boolean getGifEditor(){
        return mIsGif;
    }
    public void setGifEditor(boolean isGif){
        this.mIsGif=isGif;
    }


    public interface VideoSizeListener {
        void onVideoSize(int w,int h);
    }

    /**
     * Starts compiling the whole audio timeline, from 0 to mAudioTimeLine.i(), into videoPath, and
     * stores both paths so that onCompileFinished can follow the compile with the a_2.b step into
     * audioPath. Does nothing when the context or audio timeline is missing or either path is
     * empty.
     */
    public void complieAudioTimeline(String videoPath, String audioPath) {
        Log.i(TAG, "complieAudioTimeline");
        if (mStreamingContext == null || mAudioTimeLine == null
                || TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(audioPath)) {
            return;
        }

        mVideoOutputPath = videoPath;
        mAudioOutputPath = audioPath;

        Hashtable<String, Object> videoCompileConfigurations = new Hashtable<>();

        // 编译码率使用10兆
        videoCompileConfigurations.put("bitrate", 10000000);
        // The configuration must be handed to the context before the compile call;
        // onCompileFinished later resets it by passing null.
        mStreamingContext.a(videoCompileConfigurations);

        // The range end is mAudioTimeLine.i(), the same value getAudioDurtion returns.
        mStreamingContext.a(mAudioTimeLine, 0,
                mAudioTimeLine.i(), mVideoOutputPath,
                256,
                1,
                0);
    }

    /**
     * Builds the audio timeline: a 320x320 frame at OUTPUT_GIF_FPS, two audio tracks and one video
     * track, with every path in BgmPaths appended to mAudioTrack and the picture at phPath
     * appended to mFicVideoTrack. Returns false on the first step that yields null; the tracks and
     * listeners set up before that step stay in place.
     */
    public boolean createAudioTimeline(NvsLiveWindow liveWindow, String phPath, String[] BgmPaths) {
        if (mStreamingContext == null || liveWindow == null || phPath == null) {
            Log.e(TAG, "mStreamingContext is null!");
            return false;
        }

        // Any earlier audio timeline is released first, so repeated calls never leave two audio
        // timelines attached.
        if (mAudioTimeLine != null) {
            removeAudioTimeline();
        }

        // A null BgmPaths still counts as success but leaves no audio timeline, so later audio
        // calls return early on their mAudioTimeLine null checks.
        if (BgmPaths == null) {
            return true;
        }

        // The sample ratio o_2(1, 1) and the fixed FC size make this timeline independent of any
        // source video size.
        w_2 videoEditRes = new w_2();
        videoEditRes.a = OUTPUT_FC_VIDEO_WIDTH;
        videoEditRes.b = OUTPUT_FC_VIDEO_HEIGHT;
        videoEditRes.c = new o_2(1, 1);
        if (mVideoSizeListener!=null){
            mVideoSizeListener.onVideoSize(videoEditRes.a,videoEditRes.b);
        }
        // The audio timeline always uses OUTPUT_GIF_FPS, so setGifFps must be called before this
        // method to change it.
        o_2 videoFps = new o_2(OUTPUT_GIF_FPS, 1);
        c_2 audioEditRes = new c_2();
        audioEditRes.a = OUTPUT_AUDIO_SAMPLERATE;
        audioEditRes.b = OUTPUT_AUDIO_CHANNEL;

        // The video, frame-rate and audio settings are all fixed before creation; changing the
        // OUTPUT_* fields afterwards has no effect on this timeline.
        mAudioTimeLine = mStreamingContext.a(videoEditRes, videoFps, audioEditRes);

        if (mAudioTimeLine == null) {
            Log.e(TAG, "m_newTimeLine is null!");
            return false;
        }

        liveWindow.setFillMode(1);
        mStreamingContext.a(mAudioTimeLine, liveWindow);

        // The first audio track carries all of BgmPaths and is the track whose length sets the
        // cover clip's length further down.
        mAudioTrack = mAudioTimeLine.b();
        if (mAudioTrack == null) {
            Log.e(TAG, "mVideoTrack is null!");
            return false;
        }

        // The second audio track starts empty and only receives clips through addBGM.
        mAudioTrack_music = mAudioTimeLine.b();
        if (mAudioTrack_music == null) {
            Log.e(TAG, "mVideoTrack is null!");
            return false;
        }

        // The video track holds only the cover picture appended below.
        mFicVideoTrack = mAudioTimeLine.c();
        if (mFicVideoTrack == null) {
            Log.e(TAG, "mVideoTrack is null!");
            return false;
        }

        // The same object is registered under each callback interface, so events from the audio
        // timeline reach the on* overrides of this class, the same as events from mTimeLine.
        mStreamingContext.a((NvsStreamingContext.p_2) this);
        mStreamingContext.a((NvsStreamingContext.g_2) this);
        mStreamingContext.a((NvsStreamingContext.f_2) this);
        mStreamingContext.a((NvsStreamingContext.k_2 ) this);
        mStreamingContext.a((NvsStreamingContext.j_2 ) this);
        // Paths are appended in array order; one failed append returns false and leaves the clips
        // already appended on the track.
        for (int i = 0; i < BgmPaths.length; ++i) {
            NvsClip audioClip = mAudioTrack.b(BgmPaths[i]);
            if (audioClip == null) {
                Log.e(TAG, "appendClip fail,path=" + BgmPaths[i]);
                return false;
            }
        }

        // The cover clip is appended after the audio clips so that mAudioTrack.c() below is read
        // after every audio clip is in place.
        NvsClip videoClip = mFicVideoTrack.b(phPath);
        if (videoClip == null) {
            return false;
        }
        // Both calls pass true and run in this order: first a value of 0, then the audio track's
        // c() value.
        videoClip.a(0, true);
        // 封面片段时长与音频轨道对齐
        videoClip.b(mAudioTrack.c(), true);
        return true;
    }

    /**
     * Detaches the audio timeline and drops every reference derived from it; mTimeLine and its
     * tracks are left untouched.
     */
    public void removeAudioTimeline() {
        if (mStreamingContext == null
                || mAudioTimeLine == null) {
            return;
        }

        mStreamingContext.M();

        mStreamingContext.b(mAudioTimeLine);
        mStreamingContext.a(false);

        mAudioTimeLine = null;
        mAudioTrack = null;
        mAudioTrack_music = null;
        mFicVideoTrack = null;
    }

    /**
     * Plays the audio timeline from startTime to its end. Fails when there is no context or audio
     * timeline, when the timeline is empty, or when startTime lies past the end; for a duration of
     * 5000000, a start of 6000000 is refused while 5000000 is accepted.
     */
    public boolean playAudio(long startTime) {
        if (mStreamingContext == null
                || mAudioTimeLine == null) {
            return false;
        }

        long duration = getAudioDurtion();
        // The duration check comes before the mAudioPlayEnd reset, so a refused call leaves the
        // end flag set for the next attempt.
        if (duration <= 0 || duration < startTime) {
            return false;
        }

        // After playback reached the end (flag set in onPlaybackEOF), any requested start is
        // replaced by 0, so resuming restarts from the beginning.
        if (mAudioPlayEnd) {
            startTime = 0;
            mAudioPlayEnd = false;
        }
        return mStreamingContext.a(mAudioTimeLine, startTime,
                duration, 0,
                true, 0);
    }

    /**
     * Resumes from mStreamingContext.a(mAudioTimeLine), the same value getCurrentAudioPosition
     * returns; unlike the overload, it reads mStreamingContext without a null check first.
     */
    public void playAudio() {
        Log.e(TAG, "playAudio");
        long startTime = mStreamingContext.a(mAudioTimeLine);
        playAudio(startTime);
    }

    /**
     * @param seekPos 要跳转的位置
     * */
    public void seekAudio(long seekPos) {
        // Seeks the audio timeline without starting playback; positions beyond getAudioDurtion()
        // are logged and ignored, while a position equal to the duration is accepted.
        Log.e(TAG, "seek seekPos:" + seekPos);

        if (mStreamingContext == null || mAudioTimeLine == null) {
            return;
        }

        if (seekPos > getAudioDurtion()) {
            Log.e(TAG, "param invaild!");
            return;
        }

        mStreamingContext.a(mAudioTimeLine, seekPos,
                1,
                0);
    }

    public void pauseAudio() {
        if (mStreamingContext == null) {
            return;
        }
        mStreamingContext.M();
    }

    public long getCurrentAudioPosition() {
        if (mStreamingContext == null || mAudioTimeLine == null) {
            return 0;
        }

        return mStreamingContext.a(mAudioTimeLine);
    }

    public long getAudioDurtion() {
        if (mAudioTimeLine == null) {
            return 0;
        }

        return mAudioTimeLine.i();
    }

    /**
     *关闭上下文
     * */
    public static void closeContext(){
        // Calls NvsStreamingContext.Q() only when the static flag says a context was created, then
        // clears the flag so the next initContext or constructor creates a context again.
        Log.e(TAG,"closeContext");
        if (mInitContext){
            NvsStreamingContext.Q();
            mInitContext=false;
        }
    }
    /**
     * Static, so it is shared by every FastVideoEditor instance; initContext, closeContext and the
     * constructor all read or change it.
     */
    public static boolean mInitContext=false;
    public static String mMeicamLic =null;
    /**
     * Creates the shared context once, but only when AdaptConfigMgr reports camera-effect support;
     * a non-null lic is remembered in mMeicamLic for the constructor's fallback path. Returns the
     * flag, so a second call after success returns true without creating anything.
     */
    public static boolean initContext(Activity context, String lic){
        Log.e(TAG,"initContext");
        if (lic!=null){
            mMeicamLic =lic;
        }
        // When the device support check fails the flag stays false and the method returns false
        // without touching the context.
        if (!mInitContext&&AdaptConfigMgr.getInstance().getSupportCameraEffect()) {
            NvsStreamingContext al = NvsStreamingContext.a(context.getApplicationContext(),lic , 0);
            mInitContext = al != null;
        }
        return mInitContext;
    }
    /**
     * Takes the existing shared context when the static flag is set; otherwise creates one with
     * the stored licence and sets the flag. Either way NvsStreamingContext.f(true) is called
     * afterwards.
     */
    public FastVideoEditor(Activity context){
        Log.e(TAG,"create FastVideoEditor,activity="+context+",mInitContext="+mInitContext);

        if(mInitContext) {
            mStreamingContext= NvsStreamingContext.U();
        }else{
            // This path runs when initContext was never called or returned false, and uses
            // whatever mMeicamLic holds at that moment, possibly null.
            mStreamingContext = NvsStreamingContext.a(context.getApplicationContext(),mMeicamLic , 0);
            mInitContext=true;
        }
        NvsStreamingContext.f(true);
    }
    /**
     * Detaches both timelines from the context, empties and then nulls the path lists, resets the
     * range, mode and filter state, and finally drops the context reference.
     */
    public void release(){
        Log.e(TAG,"release");
        if (mStreamingContext!=null) {
            if (mTimeLine != null) {
                mStreamingContext.M();
                mStreamingContext.b(mTimeLine);
            }
            if (mAudioTimeLine != null) {
                mStreamingContext.M();
                mStreamingContext.b(mAudioTimeLine);
            }
        }
        if (mVideoPaths!=null) {
            mVideoPaths.clear();
        }
        if (mAudioPaths1!=null) {
            mAudioPaths1.clear();
        }
        if (mAudioPaths2!= null) {
            mAudioPaths2.clear();
        }
        // The path lists are set to null rather than just emptied, so after release any method
        // that reads mVideoPaths, mAudioPaths1 or mAudioPaths2 gets null.
        mTimeLine =null;
        mAudioTimeLine=null;
        mVideoTrack=null;
        mAudioTrack_music=null;
        mAudioTrack1=null;
        mAudioTrack2=null;
        mVideoPaths=null;
        mAudioPaths1=null;
        mAudioPaths2=null;
        mTimeLineIn=0;
        mTimeLineOut=0;
        mIsGif=false;
        mAudioPlayEnd=false;
        mAudioEditor=false;
        mFilterType=0;
        if(mStreamingContext!=null) {
            mStreamingContext.a(false);
        }
        mStreamingContext=null;

    }
    /**
     *初始化Timeline
     * */
    public void initWithLiveWindow(NvsLiveWindow liveWindow){
        // Builds the video timeline from the paths queued in mVideoPaths, mAudioPaths1 and
        // mAudioPaths2, sized from the first video, then appends the queued clips, empties the
        // queues, sets the range to the whole timeline and starts playback. Needs at least one
        // queued video path, otherwise it returns before creating anything.
        Log.e(TAG,"initWithSurfaceTexture");
        if (mStreamingContext==null||liveWindow==null) {
            Log.e(TAG,"mStreamingContext is null!");
            return;

        }

        // 360 sets the pixel budget: 360*360*4*16/9 = 921600 pixels, the area of a 1280x720 frame.
        int wh=360;
        w_2 videoEditRes = new w_2();
        if (mVideoPaths.size() == 0) {
            Log.e(TAG, "clip is null!");
            return ;
        }
        // Width and height of the first queued file only; every later clip is placed on a timeline
        // of this size.
        int OUTPUT_VIDEO_WIDTH = (int) a_2.d(mVideoPaths.get(0));
        int OUTPUT_VIDEO_HEIGHT = (int) a_2.c(mVideoPaths.get(0));
        if(OUTPUT_VIDEO_WIDTH > 0 && OUTPUT_VIDEO_HEIGHT > 0) {
            int scale = OUTPUT_VIDEO_WIDTH * OUTPUT_VIDEO_HEIGHT;
            // Worked case, 1920x1080 = 2073600 > 921600. scale / 921600 is integer division,
            // giving 2, so ratio = sqrt(2) ≈ 1.414 and the size becomes 1357x763 before the
            // rotation and rounding steps below. A 1280x720 source is exactly at the budget and is
            // left alone.
            if(scale > wh * wh * 4 * 16 / 9){
                double ratio = Math.sqrt(scale / (wh * wh * 4 * 16 / 9));
                OUTPUT_VIDEO_WIDTH = (int) (OUTPUT_VIDEO_WIDTH / ratio);
                OUTPUT_VIDEO_HEIGHT = (int) (OUTPUT_VIDEO_HEIGHT / ratio);
            }

        }else{
            // The shadowing locals take the instance defaults here, 720x1280 unless changed.
            OUTPUT_VIDEO_WIDTH = this.OUTPUT_VIDEO_WIDTH;
            OUTPUT_VIDEO_HEIGHT = this.OUTPUT_VIDEO_HEIGHT;
        }
        // Stream info for the first file; when it reports a value of 1 or 3 from j(0), width and
        // height are swapped, so 1357x763 becomes 763x1357.
        i.v.d.a_2 info = mStreamingContext.g(mVideoPaths.get(0));
        if (info != null) {
            if(info.e()>0) {
                int rotation = info.j(0);
                if (rotation == 1 || rotation == 3) {
                    int temp = OUTPUT_VIDEO_HEIGHT;
                    OUTPUT_VIDEO_HEIGHT = OUTPUT_VIDEO_WIDTH;
                    OUTPUT_VIDEO_WIDTH = temp;
                }
            }
        }
        // Width is rounded down to a multiple of 4 and height to a multiple of 2: 1357x763 becomes
        // 1356x762, and 763x1357 becomes 760x1356.
        videoEditRes.a = OUTPUT_VIDEO_WIDTH /4*4;
        videoEditRes.b = OUTPUT_VIDEO_HEIGHT/2*2;
        videoEditRes.c = new o_2(1, 1);
        if (mVideoSizeListener!=null){
            mVideoSizeListener.onVideoSize(videoEditRes.a,videoEditRes.b);
        }
        o_2 videoFps=null;
        // mIsGif must be set through setGifEditor before this call; it picks OUTPUT_GIF_FPS or
        // OUTPUT_VIDEO_FPS for the whole timeline.
        if (mIsGif){
            videoFps = new o_2(OUTPUT_GIF_FPS, 1);
        }else {
            videoFps = new o_2(OUTPUT_VIDEO_FPS, 1);
        }
        c_2 audioEditRes = new c_2();
        audioEditRes.a = OUTPUT_AUDIO_SAMPLERATE;
        audioEditRes.b = OUTPUT_AUDIO_CHANNEL;

        // A null timeline returns silently and leaves mTimeLine null, so play, compile and edit
        // methods then do nothing.
        mTimeLine = mStreamingContext.a(videoEditRes, videoFps, audioEditRes);

        if (mTimeLine == null) {
            return;
        }
        liveWindow.setFillMode(1);
        mStreamingContext.a(mTimeLine, liveWindow);

        mStreamingContext.a((NvsStreamingContext.p_2) this);
        mStreamingContext.a((NvsStreamingContext.g_2) this);
        mStreamingContext.a((NvsStreamingContext.f_2) this);
        mStreamingContext.a((NvsStreamingContext.k_2) this);
        mStreamingContext.a((NvsStreamingContext.j_2) this);

        /**视频轨道初始化*/
        mVideoTrack = mTimeLine.c();
        if (mVideoTrack == null) {
            return;
        }
        /**音频轨道1初始化*/
        mAudioTrack1 = mTimeLine.b();
        if (mAudioTrack1 == null) {
            return;
        }
        /**音频轨道2初始化*/
        mAudioTrack2 = mTimeLine.b();
        if (mAudioTrack2 == null) {
            return;
        }

        // Clips are appended in queue order, each with its queued speed at the same index. For
        // every clip after the first, a and b are called on index i-1 with null, the same step
        // addClips takes.
        for (int i=0;i<mVideoPaths.size();i++){
            NvsVideoClip videoClip=(NvsVideoClip)(mVideoTrack.b(mVideoPaths.get(i)));
            if (videoClip != null) {
                videoClip.b(0f,1f);
                videoClip.a(mVideoSpeeds.get(i).floatValue());
                if (i>=1){
                    mVideoTrack.a(i-1,null);
                    mVideoTrack.b(i-1,null);
                }
                Log.e(TAG,"mVideoPaths path:"+mVideoPaths.get(i));
            }
        }
        // The queues are emptied once their clips are on the tracks. mVideoSpeeds and the trim-in
        // lists are not cleared here.
        mVideoPaths.clear();
        for (int i=0;i<mAudioPaths1.size();i++) {
            NvsClip audioClip1 = mAudioTrack1.b(mAudioPaths1.get(i));
            if (audioClip1 != null) {
                audioClip1.a(mAudioTrimIn1.get(i),true);
                Log.e(TAG,"mAudioPaths1 path:"+mAudioPaths1.get(i));
            }
        }
        mAudioPaths1.clear();
        for (int i=0;i<mAudioPaths2.size();i++) {
            NvsClip audioClip2 = mAudioTrack2.b(mAudioPaths2.get(i));
            if (audioClip2 != null) {
                audioClip2.a(mAudioTrimIn2.get(i),true);
                Log.e(TAG,"mAudioPaths2 path:"+mAudioPaths2.get(i));
            }
        }
        mAudioPaths2.clear();
        // The range starts as the whole timeline, so the play() below covers every appended clip.
        mTimeLineIn=0;
        mTimeLineOut=getDurtion();

        play();
    }

    /**
     * Fills mFilterItemArrayList as: index 0 the "无" entry, then every built-in name from
     * mStreamingContext.h(), then one package entry per path in m_filter_fx_package_path. With,
     * say, 5 built-in names, the packages take types 6 to 15 in setFilter.
     */
    private int initFilter() {
        mFilterItemArrayList.clear();
        FilterItem filterItem = new FilterItem();
        filterItem.setFilterName("无");
        mFilterItemArrayList.add(filterItem);
        //加载内建滤镜
        List<String> videoFxNames = mStreamingContext.h();
        // Each built-in entry keeps only its name; setFilter later applies it to each clip by that
        // name.
        for (int i = 0; i < videoFxNames.size(); ++i) {
            String name = videoFxNames.get(i);
            FilterItem buildInFilterItem = new FilterItem();
            buildInFilterItem.setFilterName(name);
            buildInFilterItem.setFilterMode(FilterItem.FILTERMODE_BUILTIN);
            mFilterItemArrayList.add(buildInFilterItem);
            Log.i(TAG, "Filter Buldin:" + name);
        }

        int nRet = 0;
        //加载扩展滤镜
        for (int i = 0; i < m_filter_fx_package_path.length; i++) {
            nRet = mStreamingContext.k().a(m_filter_fx_package_path[i], null,
                    0, true,
                    m_filter_fx_ids[i]);

            // Results 0 and 2 are both treated as acceptable; any other value is only logged.
            if (nRet != 0
                    && nRet != 2) {
                Log.e(TAG, "Failed to install soul package!");
            }

            FilterItem packageFilterItem = new FilterItem();
            packageFilterItem.setFilterMode(FilterItem.FILTERMODE_PACKAGE);
            packageFilterItem.setPackageId(m_filter_fx_ids[i].toString());
            mFilterItemArrayList.add(packageFilterItem);
            Log.i(TAG, "Filter Package:" + m_filter_fx_ids[i].toString());
        }

        // Only the result of the last package install is returned; earlier results are visible
        // only in the log.
        return nRet;
    }

    /**
     *移除除颜色属性和2D变换以外的所有视频特效
     */
    public static boolean removeAllVideoFx(NvsVideoClip clip) {
        // Deletes every effect on the clip except the ones named "Color Property" and "Transform
        // 2D", and returns false only for a null clip. fxCount is read once before the loop.
        if (clip == null) {
            return false;
        }
        int fxCount = clip.c();
        for (int i = 0; i < fxCount; i++) {
            NvsVideoFx fx = clip.a(i);
            if (fx == null) {
                continue;
            }
            String name = fx.h();
            Log.e("===>", "fx name: " + name);
            // name comes from fx.h(); the comparison is exact and case-sensitive.
            if (!name.equals("Color Property") && !name.equals("Transform 2D")) {
                clip.c(i);
                // The index is stepped back after each removal so the same position is checked
                // again on the next pass.
                i--;
            }
        }
        return true;
    }

    /**
     * Appends each path to the existing video track with its matching speed, then extends the out
     * point to the new duration. Paths beyond speeds.length get speed 1, and a speed of zero or
     * less is replaced by 1, both in the clip and in the caller's array.
     */
    public void addClips(String[] videoPaths,float[] speeds){
        if (mVideoTrack == null) {
            return;
        }
        for (int i=0;i<videoPaths.length;i++){
            NvsVideoClip videoClip=(NvsVideoClip)(mVideoTrack.b(videoPaths[i]));
            if (videoClip != null) {
                float speed=1;
                // Worked case: speeds = {2, -1} with three paths gives speeds 2, 1 and 1, and the
                // caller's array becomes {2, 1}.
                if (i<speeds.length){
                    if (speeds[i]<=0){
                        speeds[i]=1;
                    }
                    speed=speeds[i];
                }
                videoClip.a(speed);
                // i counts positions in videoPaths, not on the track, so the i-1 index passed here
                // matches the track only when the track was empty before this call.
                if (i>=1){
                    mVideoTrack.a(i-1,null);
                    mVideoTrack.b(i-1,null);
                }
            }
        }
        // mTimeLineOut is moved to the new end; mTimeLineIn keeps its value.
        mTimeLineOut=getDurtion();
    }

    /**
     * Queues the path and speed for initWithLiveWindow when there is no video track yet; when the
     * track exists the clip is appended right away, the out point moves to the new end and
     * playback restarts. The path and speed are added to the lists in both cases.
     */
    public void addVideoAndSeepd(String videoPath, float speed) {
        Log.e(TAG,"addVideoAndSeepd path:"+videoPath+" speed:"+speed);
        mVideoPaths.add(videoPath);
        mVideoSpeeds.add(speed);
        if (mVideoTrack==null){
            return;
        }
        NvsClip clip= mVideoTrack.b(videoPath);
        if (clip==null){
            Log.e(TAG,"clip is null");
            return;
        }
        clip.a(speed);
        mTimeLineOut=getDurtion();
        play();
    }

    public void addMusicAndTrimIn(int index, String musicPath, long trimIn) {
        Log.e(TAG,"addMusicAndTrimIn path:"+musicPath+" points:"+trimIn);

        NvsAudioTrack audioTrack=null;
        ArrayList<String> audioPaths=null;
        ArrayList<Long> audioTrimIn=null;
        // Index 0 selects track 1 and its lists; any other value, including negatives, selects
        // track 2.
        if (index==0){
            audioTrack=mAudioTrack1;
            audioPaths=mAudioPaths1;
            audioTrimIn=mAudioTrimIn1;
        }else {
            audioTrack=mAudioTrack2;
            audioPaths=mAudioPaths2;
            audioTrimIn=mAudioTrimIn2;
        }
        // Before initWithLiveWindow has created the tracks, the path and trim-in are only queued
        // and nothing plays.
        if (audioTrack==null){
            audioPaths.add(musicPath);
            audioTrimIn.add(trimIn);
            return;
        }
        NvsClip audioClip = audioTrack.b(musicPath);
        if (audioClip == null) {
            return;
        }
        audioClip.a(trimIn, true);
        play();
    }
    /**
     * Appends a clip to the second track of the audio timeline and passes trimIn with true; does
     * nothing before createAudioTimeline has made that track.
     */
    public void addBGM(String bgmPath, long trimIn) {
        Log.e(TAG,"addBGM,path="+bgmPath+",startTime="+trimIn);
        if (mAudioTrack_music == null) {
            Log.e(TAG,"addBGM mAudioTrack_music is null");
            return;
        }

        NvsClip clip = mAudioTrack_music.b(bgmPath);
        if (clip == null) {
            Log.e(TAG,"addBGM clip is null");
            return;
        }

        clip.a(trimIn, true);
    }

    /**
     * Calls g() on the second audio track of the audio timeline, then a(false) on the context.
     */
    public void removeBGM() {
        Log.e(TAG,"removeBGM");
        if (mAudioTrack_music == null) {
            Log.e(TAG,"addBGM mAudioTrack_music is null");
            return;
        }
        mAudioTrack_music.g();
        if (mStreamingContext!=null) {
            mStreamingContext.a(false);
        }
    }

    /**
     *@param index -1 移除全部片段
     */
    public boolean removeClip(int index) {
        // With index -1, empties both lists and the track, and on success resets the range and
        // filter type. Otherwise removes the entry at index from both lists when in bounds,
        // removes the clip at index from the track, resets the same state when the track count
        // reaches 0, and pulls the out point back inside the shorter timeline.
        if (mStreamingContext==null||mVideoTrack==null) {
            return false;
        }
        boolean ret;
        // -1 is the only negative index with a meaning; other negatives skip the list removals and
        // are still passed to the track.
        if (index==-1) {
            mVideoPaths.clear();
            mVideoSpeeds.clear();
            ret = mVideoTrack.g();
            if (ret) {
                mStreamingContext.a(false);
                mTimeLineIn=0;
                mTimeLineOut=0;
                mFilterType=0;
            }
        } else {
            // The bounds checks keep an index that is valid on the track but past the end of the
            // lists from throwing.
            if (index>=0&&index<mVideoPaths.size()&&mVideoPaths.get(index)!=null) {
                mVideoPaths.remove(index);
            }
            if (index>=0&&index<mVideoSpeeds.size()&&mVideoSpeeds.get(index)!=null) {
                mVideoSpeeds.remove(index);
            }
            // false is passed here; the result decides both the return value and whether the
            // empty-track reset runs.
            ret = mVideoTrack.a(index, false);
            if (ret&&mVideoTrack.b()==0) {
                mStreamingContext.a(false);
                mTimeLineIn=0;
                mTimeLineOut=0;
                mFilterType=0;
            }
            // Worked case: out 8000000 with a remaining duration of 5000000 clamps out to 5000000;
            // an out already inside the new duration is kept.
            if (mTimeLineOut>getDurtion()) {
                mTimeLineOut=getDurtion();
            }
        }
        return ret;
    }

    /**
     * trackSeq 0 selects track 1, any other value track 2; g() is called on that track of the
     * video timeline and then a(false) on the context. Does nothing before initWithLiveWindow has
     * created the tracks.
     */
    public void removeMusic(int trackSeq) {
        Log.e(TAG,"removeMusic index:");
        NvsTrack audioTrack=null;
        if (trackSeq==0){
            audioTrack=mAudioTrack1;
        }else {
            audioTrack=mAudioTrack2;
        }
        if (audioTrack==null){
            return;
        }
        audioTrack.b();
        audioTrack.g();
        if (mStreamingContext!=null) {
            mStreamingContext.a(false);
        }
    }

    /**
     * Rebuilds the video track: records each clip's path, h() value and l() volume, empties the
     * track, then re-appends every path in the same order and restores those values, calling
     * d(true) on each clip whose u() is false, and plays from the range.
     */
    public void reverseVideo() {
        Log.e(TAG,"reverseVideo");
        if (mVideoTrack == null) {
            return;
        }
        ArrayList<String> listA = new ArrayList<>();
        ArrayList<Double> listB = new ArrayList<>();
        ArrayList<y_2> listC= new ArrayList<>();
        // All values are captured before g() empties the track, since the clip objects are not
        // read again afterwards.
        int count = mVideoTrack.b();
        for (int i = 0; i < count; ++i) {
            NvsClip clip = mVideoTrack.a(i);
            if (clip == null) {
                continue;
            }
            listA.add(clip.b());
            listB.add(clip.h());
            listC.add(clip.l());
        }
        // Null clips are skipped when capturing, so lists A, B and C stay the same length and
        // index i refers to the same clip in all three.
        mVideoTrack.g();

        // A path that fails to re-append is dropped from the track, so the rebuilt track can hold
        // fewer clips than before.
        for (int i = 0; i < listA.size(); ++i) {
            NvsVideoClip clip = ((NvsVideoClip)(mVideoTrack.b(listA.get(i))));
            if (clip != null) {
                clip.b(0f,1f);
                clip.a(listB.get(i).doubleValue());
                clip.a(listC.get(i).a,listC.get(i).b);
                if (!clip.u()) {
                    clip.d(true);
                }
            }
        }
        play();
    }


    /**
     * Plays either a short cover window or the in/out range. mCoverStartTime >= 0 selects the
     * cover window, whose length is 9000000/OUTPUT_VIDEO_FPS, e.g. 9000000/24 = 375000, the span
     * of the nine frames compileVideoCover(long, String) grabs 1000000/24 = 41666 apart.
     */
    public void play() {
        Log.e(TAG,"play");
        if (mStreamingContext==null||mTimeLine==null) {
            return;
        }
        // An out point of zero or less is first replaced by the whole duration, so the range
        // branch never gets an empty end.
        if (mTimeLineOut<=0){
            mTimeLineOut=getDurtion();
        }
        if (mCoverStartTime>=0){
            mStreamingContext.a(
                mTimeLine, mCoverStartTime,
                mCoverStartTime+9000000/OUTPUT_VIDEO_FPS,
                1,
                true, 0);
        }else {
            mStreamingContext.a(
                    mTimeLine, mTimeLineIn,
                    mTimeLineOut,
                    1,
                    true, 0);
        }
    }
     /**
      * Always seeks to startTime; when play is true it then plays from there to mTimeLineOut,
      * which gets the same zero-or-less fallback as in play. The cover window is not used here.
      */
     public void seekAndPlay(long startTime, boolean play) {
        Log.e(TAG,"seekAndPlay seekPos:"+startTime+" play:"+play);
        if (mStreamingContext==null||mTimeLine==null) {
            return;
        }
        mStreamingContext.a(
                mTimeLine, startTime,
                1,
                0);
        if (play){
            if (mTimeLineOut<=0){
                mTimeLineOut=getDurtion();
            }
        mStreamingContext.a(
                mTimeLine, startTime,
                mTimeLineOut,
               1,
                true, 0);
        }
    }
     /**
     * @param startTime 预览封面开始时间
      * */
    public void previewVideoCover(long startTime) {
        // A start of zero or more turns on cover preview: the first time, it saves the volume of
        // track 1, track 2 and the video track, then mutes all three. A negative start turns
        // preview off and restores the saved volumes. Either way play() runs with the new mode.
        Log.e(TAG,"setVideoCover timestamp:"+startTime);
        mCoverStartTime=startTime;
        // The a field of each saved object goes to both channels of its track, and every saved
        // value is cleared afterwards so that the next preview saves again.
        if (startTime<0){
            if (audioTrackVolum1!=null) {
                setMusicVolume(0, audioTrackVolum1.a);
            }
            if (audioTrackVolum2!=null) {
                setMusicVolume(1, audioTrackVolum2.a);
            }
            if (videoTrackVolum!=null) {
                setVideoVolume(videoTrackVolum.a);
            }
            audioTrackVolum1=null;
            audioTrackVolum2=null;
            videoTrackVolum=null;
        }else {
            // Saving happens only when nothing is saved yet, so moving the cover time during
            // preview keeps the volumes from before the first preview call.
            if (audioTrackVolum1==null&&audioTrackVolum2==null&&videoTrackVolum==null){
                audioTrackVolum1=getMusicVolume(0);
                audioTrackVolum2=getMusicVolume(1);
                videoTrackVolum=getVideoVolume();
                setMusicVolume(0,0);
                setMusicVolume(1,0);
                setVideoVolume(0);
            }
        }
        play();
    }

    /**
     * Grabs nine processed frames from startTime, 1000000/OUTPUT_VIDEO_FPS apart, into one buffer
     * and hands it to VideoEffect.compileWebp on a new thread; the listener gets success only if a
     * file exists at path afterwards. A negative start is treated as 0.
     */
    public void compileVideoCover(long startTime, String path) {
        Log.e(TAG,"compileWebp outPath:"+path);
        final String outPath=path;
        if (startTime<0) {
            startTime =0;
        }
        int frameNb = 9;
        byte[] data =null;
        int width=0;
        int height=0;
        for(int j = 0; j <frameNb; j++) {
            // getImageAtTime is called with true, so frames come from the timeline with its
            // effects, not from the source files.
            Bitmap frame = getImageAtTime(startTime+j*1000000/OUTPUT_VIDEO_FPS,true);
            if(frame != null) {
                if(width==0) {
                    width = frame.getWidth();
                }
                if(height==0) {
                    height = frame.getHeight();
                }
                // The buffer is sized from the first non-null frame, e.g. 320x320 gives
                // 320*320*4*9 = 3686400 bytes. A frame index that returns null leaves its slot
                // zero-filled.
                if(data==null && width > 0 && height > 0) {
                    data = new byte[width * height * 4 * frameNb];
                }
                byte[] tempFrameData = bitmap2ARGB(frame);
                // Frame j is written at offset width*height*4*j, e.g. 819200 for j = 2 at 320x320,
                // so the frames stay in time order in the buffer even when some are missing.
                System.arraycopy(tempFrameData, 0, data, width * height * 4 * j, tempFrameData.length);
            }
        }

        final byte[] finalData = data;
        final int finalWidth = width;
        final int finalHeight = height;
        // The frames are captured on the calling thread; only the compileWebp call and the file
        // check run on the new thread, which is also where the listener is called from.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoEffect.compileWebp(finalData,finalWidth,finalHeight,frameNb,outPath);
                boolean ret = false;

                try {

                    // Success is judged only by whether the file exists; a file left at that path
                    // by an earlier run also counts as success.
                    ret = new File(outPath).exists();
                } catch(Exception e) {

                }

                // With no listener set, the outcome is not reported anywhere.
                if (mCompileWebpListener!=null) {
                    if (ret) {
                        mCompileWebpListener.onCompileWebpFinished();
                    }else{
                        mCompileWebpListener.onCompileWebpFailed();
                    }
                }
            }
        }).start();

    }

    public interface CompileWebpListener {
        void onCompileWebpFinished();
        void onCompileWebpFailed();
    }

    /**
     * Sets the range after checking that out is not before in and not past the duration. A
     * negative in or out leaves that field unchanged, so (-1, 5000000) with a duration of 6000000
     * changes only the out point. Nothing is played.
     */
    public boolean seTimelineInOut(long in, long out) {
        if (out<in||out>getDurtion()) {
            return false;
        }
        if (in>=0) {
            mTimeLineIn=in;
        }
        if (out>=0) {
            mTimeLineOut=out;
        }
        return true;
    }

    public long getCurrentPlayPos() {
        if (mStreamingContext==null||mTimeLine==null) {
            return 0;
        }

        return mStreamingContext.a(mTimeLine);
    }

    /**
     * With edit true, returns the frame at pos from the timeline. With edit false, finds the clip
     * at pos, converts pos to the time within that clip's source file, and reads the raw frame
     * from the file through a frame retriever. Returns null without a context, timeline or video
     * track, or when no clip is found.
     */
    public Bitmap getImageAtTime(long pos,boolean edit) {
        Log.e(TAG,"getImageAtTime timestamp:"+pos+" isProcessed:"+edit);
        if (mStreamingContext==null||mTimeLine==null||mVideoTrack==null) {
            return null;
        }
        Bitmap frame=null;
        // The true path includes effects and filters applied on the timeline; the false path reads
        // the file directly and so includes none of them.
        if (edit){
            frame = mStreamingContext.a(mTimeLine, pos, null);
        }else {
            NvsVideoClip videoClip=(NvsVideoClip)(mVideoTrack.b(pos));
            if (videoClip!=null) {
                long timelinestart = videoClip.d();
                long clipstart = videoClip.i();
                // Worked case: a clip starting at 3000000 on the timeline with clipstart 500000,
                // asked for pos 4000000, reads the file at 4000000 - 3000000 + 500000 = 1500000.
                long temp = pos - timelinestart + clipstart;
                Log.i(TAG, "getImageAtTime timestamp=" + timelinestart+"timeLinein="+timelinestart+"clipin="+clipstart);
                String path = videoClip.b();
                NvsVideoFrameRetriever NvsVideoFrameRetriever = mStreamingContext.e(path);
                if (NvsVideoFrameRetriever!=null) {
                    frame = NvsVideoFrameRetriever.a(temp, 0);
                }
            }

        }
        return frame;

    }

    /**
     *获取时间线持续时长
     * */
    public long getDurtion() {
        // Without a timeline the duration is 0, which play, seTimelineInOut and removeClip then
        // take as the length.
        if (mTimeLine==null) {
            return 0;
        }
        return mTimeLine.i();
    }

    /**
     * Reads the a field of the first clip's l() value on the first audio-timeline track; returns 0
     * when there is no track or no clip, so 0 also stands for a missing value.
     */
    public float getAudioVolume() {
        Log.e(TAG,"getAudioVolume");
        if (mAudioTrack == null) {
            Log.e(TAG,"getAudioVolume fail!");
            return 0;
        }
        NvsClip clip = mAudioTrack.a(0);
        if (clip == null) {
            Log.e(TAG,"getAudioVolume,clip is null!");
            return 0;
        }
        return clip.l().a;
    }

    /**
     * Returns the l() value of the first clip on video-timeline track 1 for trackSeq 0, track 2
     * otherwise; null when the track or clip is missing. previewVideoCover relies on that null to
     * skip the restore.
     */
    public y_2 getMusicVolume(int trackSeq) {
        Log.e(TAG,"getMusicVolume index:"+trackSeq);
        NvsAudioTrack audioTrack=null;
        if (trackSeq==0){
            audioTrack=mAudioTrack1;
        }else {
            audioTrack=mAudioTrack2;
        }
        if (audioTrack==null) {
            return null;
        }
        NvsClip clip = audioTrack.a(0);
        if (clip == null) {
            return null;
        }
        return clip.l();
    }

    /**
     * Same as getAudioVolume but for the first clip on the second audio-timeline track.
     */
    public float getBGVolume() {
        Log.e(TAG,"getBGVolume");
        if (mAudioTrack_music == null) {
            Log.e(TAG,"getBGVolume fail!");
            return 0;
        }
        NvsClip clip = mAudioTrack_music.a(0);
        if (clip == null) {
            Log.e(TAG,"getBGVolume,clip is null!");
            return 0;
        }
        return clip.l().a;
    }

    /**
     * Returns the l() value of the first video clip, or null when there is no track or clip; only
     * that first clip's value is saved by previewVideoCover.
     */
    public y_2 getVideoVolume() {
        Log.e(TAG,"getMusicVolume");
        if (mVideoTrack==null) {
            return null;
        }
        NvsClip clip = mVideoTrack.a(0);
        if (clip == null) {
            return null;
        }
        return clip.l();
    }

    /**
     *0--关闭滤镜
     *type:滤镜类型
     */
    public void setFilter(int type, float intensity) {
        // Applies filter type (an index into mFilterItemArrayList) to every clip on the video
        // track. Type 0 strips effects; the current type only updates the strength of each clip's
        // effects; any other type strips the old effects and adds the new one with the given
        // strength.
        Log.e(TAG,"setFilter type:"+type+" fxIntensity:"+intensity);
        // Types at or past the end of the list are ignored, so an initFilter method must have run
        // for any type above 0 to work.
        if (type>=mFilterItemArrayList.size()) {
            return;
        }
        if (mVideoTrack == null) {
            return;
        }
        int count = mVideoTrack.b();
        for (int i = 0; i < count; ++i) {
            NvsVideoClip clip = ((NvsVideoClip)(mVideoTrack.a(i)));
            if (clip != null) {
                // mFilterType is cleared on each pass, so even one non-null clip is enough to
                // record the filter as off.
                if (type==0){
                    removeAllVideoFx(clip);
                    mFilterType=0;
                }else {
                    // The strength is set on every effect of the clip, including the "Color
                    // Property" and "Transform 2D" effects that removeAllVideoFx keeps.
                    if (mFilterType==type) {
                        int fxCount=clip.c();
                        for (int j=0;j<fxCount;j++){
                            (clip.a(j)).a(intensity);
                        }
                    }else {
                        // Old effects are removed before the new one is added, so a clip never
                        // carries two filters from this list at once.
                        removeAllVideoFx(clip);
                        FilterItem curFilterItem = mFilterItemArrayList.get(type);
                        // Built-in entries are added by name and package entries by package id; an
                        // empty name or id adds nothing, but the old effects are still removed.
                        if (curFilterItem.getFilterMode() == FilterItem.FILTERMODE_BUILTIN) {
                            String filterName = curFilterItem.getFilterName();
                            if (!TextUtils.isEmpty(filterName)) {
                                NvsFx fx=clip.b(filterName);
                                if (fx!=null) {
                                    fx.a(intensity);
                                }
                                Log.i(TAG, "setFilter FILTERMODE_BUILTIN:" + filterName);

                            }
                        } else {
                            String packageId = curFilterItem.getPackageId();
                            if (!TextUtils.isEmpty(packageId)) {
                                NvsFx fx=clip.c(packageId);
                                if (fx!=null) {
                                    fx.a(intensity);
                                }
                                Log.i(TAG, "setFilter FILTERMODE_FILTERMODE_PACKAGE:" + packageId);
                            }
                        }
                    }
                    // mFilterType changes only at the last index, so every clip in this loop sees
                    // the old type and takes the same branch. Example: with three clips, switching
                    // from 2 to 5 runs the replace branch on all three, then records 5.
                    if (i>=(count-1)){
                        mFilterType=type;
                    }
                }
            }
        }

    }

    /**
     *@param volume 音量大小
     */
    public void setAudioVolume(float volume) {
        // Sets both channels of every clip on the first audio-timeline track to volume; nothing
        // happens without an audio timeline.
        Log.e(TAG,"setVideoVolume volume:"+volume);
        if (mAudioTimeLine==null){
            return;
        }
        if (mAudioTrack != null) {
            int count = mAudioTrack.b();
            for (int i = 0; i < count; ++i) {
                NvsClip audioclip = mAudioTrack.a(i);
                if (audioclip != null) {
                    audioclip.a(volume, volume);
                }
            }
        }
    }

    /**
     *@param volume 音量大小
     */
    public void setBGVolume(float volume) {
        // Same as setAudioVolume but for the second audio-timeline track that addBGM fills.
        Log.e(TAG,"setBGVolume volume:"+volume);
        if (mAudioTimeLine==null||mAudioTrack_music == null) {
            Log.e(TAG,"setBGVolume,mAudioTimeLine is null");
            return;
        }
        int count = mAudioTrack_music.b();
        for (int i = 0; i < count; ++i) {
            NvsClip clip = mAudioTrack_music.a(i);
            if (clip != null) {
                clip.a(volume, volume);
            }
        }
    }

    /**
     *@param trackSeq 0-音频轨道1 其他-音频轨道2
     *@param volumeL 音量大小,左右声道相同
     */
    public void setMusicVolume(int trackSeq, float volumeL) {
        // Sets both channels of every clip on video-timeline track 1 (trackSeq 0) or track 2 (any
        // other value) to volumeL. The loop stops at the first null clip, so clips after it keep
        // their old volume.
        Log.e(TAG,"setMusicVolume index:"+trackSeq+" volume:"+volumeL);
        NvsAudioTrack audioTrack=null;
        if (trackSeq==0){
            audioTrack=mAudioTrack1;
        }else {
            audioTrack=mAudioTrack2;
        }
        if (audioTrack==null){
            return;
        }
        int count = audioTrack.b();
        for (int i = 0; i < count; ++i) {
            NvsClip audioclip = audioTrack.a(i);
            if (audioclip == null) {
                return;
            }
            audioclip.a(volumeL,volumeL);
        }
    }

    /**
     *@param volume 音量大小
     */
    public void setVideoVolume(float volume) {
        // Sets both channels of every clip on the video track; null clips are skipped and the loop
        // goes on.
        Log.e(TAG,"setVideoVolume volume:"+volume);
        if (mVideoTrack == null) {
            return;
        }
        int count = mVideoTrack.b();
        for (int i = 0; i < count; ++i) {
            NvsClip clip = mVideoTrack.a(i);
            if (clip == null) {
                continue;
            }
            clip.a(volume, volume);
        }
    }

    /**
     *@param speed 速度
     */
    public void setSpeed(float speed) {
        // Rebuilds the video track with one speed for every clip, keeps each clip's volume,
        // rescales the range and the play position to the new duration, and plays from the
        // rescaled position to the rescaled out point.
        Log.e(TAG,"setSpeed speed:"+speed);
        if (mStreamingContext==null) {
            return;
        }
        if (mVideoTrack == null) {
            return;
        }
        int count = mVideoTrack.b();
        ArrayList<String> listA = new ArrayList<>();
        ArrayList<y_2> listB= new ArrayList<>();
        // oldPos holds the duration and curPos the play position; both are read before the track
        // is emptied, as neither can be read afterwards.
        long oldPos=getDurtion();
        long curPos = mStreamingContext.a(mTimeLine);
        for (int i = 0; i < count; ++i) {
            NvsClip clip = mVideoTrack.a(i);
            if (clip == null) {
                continue;
            }
            listA.add(clip.b());
            listB.add(clip.l());
        }
        // Every clip is removed and re-appended; clip effects and values other than volume and the
        // new speed are not carried over.
        mVideoTrack.g();

        for (int i = 0; i < listA.size(); ++i) {
            NvsVideoClip clip = ((NvsVideoClip)(mVideoTrack.b(listA.get(i))));
            if (clip != null) {
                clip.b(0f,1f);
                clip.a(speed);
                clip.a(listB.get(i).a,listB.get(i).b);
            }
        }

        long newPos=getDurtion();
        if (mTimeLineOut<=0){
            mTimeLineOut=getDurtion();
        }
        // 区间和播放位置按新时长等比换算
        mTimeLineIn=mTimeLineIn*newPos/oldPos;
        // Multiplying before dividing keeps precision: in 2000000 with old duration 10000000 and
        // new 5000000 gives 2000000*5000000/10000000 = 1000000.
        mTimeLineOut=mTimeLineOut*newPos/oldPos;
        curPos=curPos*newPos/oldPos;

        // Playback restarts at the rescaled position, so the same frame of content is shown at the
        // new speed.
        mStreamingContext.a(
                mTimeLine, curPos,
                mTimeLineOut,
                1,
                true, 0);
    }

    /**
     * Stops playback, attaches mTimeLine to the new live window and plays the range again; does
     * nothing without a context or timeline.
     */
    public void resetLiveWindow(NvsLiveWindow liveWindow) {
        Log.e(TAG,"resetLiveWindow");
        if (mStreamingContext==null||mTimeLine==null) {
            return;

        }
        mStreamingContext.M();
        if (mStreamingContext!=null) {
            mStreamingContext.a(mTimeLine, liveWindow);
        }
        play();
    }

    /**
     *设置区间in 点
     *@param startTime 开始时间点
     */
    public void setInAndOut(long startTime, long endTime) {
        // Stores both values as given, with no order or duration check unlike seTimelineInOut, and
        // replays; an end of zero or less becomes the whole duration inside play.
        Log.e(TAG,"setInAndOut in:"+startTime+" out:"+endTime);
        mTimeLineIn=startTime;
        mTimeLineOut=endTime;
        play();
    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline arg0) {

    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline arg0, long arg1) {
        // Forwards every position update, from either timeline, to the playback listener.
        if (mPlayBackListener!=null){
            mPlayBackListener.onPlayBackProcess(arg1);
        }
    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline arg0) {

    }

    @Override
    public void onPlaybackEOF(NvsTimeline arg0) {
        // With mLoopPlay true, play() restarts the video range or cover window; this is what makes
        // preview loop. The audio flag and the listener call run after it either way.
        if (mLoopPlay) {
            play();
        }
        if(mAudioEditor) {
            mAudioPlayEnd = true;
        }
        if (mPlayBackListener!=null){
            mPlayBackListener.onPlayBackFinished();
        }
    }

    @Override
    public void onPlaybackStopped(NvsTimeline arg0) {
    }

    @Override
    public void onStreamingEngineStateChanged(int arg0) {

    }

    public void stop() {
        Log.e(TAG,"stop");
        if (mStreamingContext==null) {
            return;
        }
        mStreamingContext.M();
    }

    /**
     *@param path 编译路径
     *@param bitrate 输出视频码率
     */
    public void complie(String path,int bitrate,boolean openGop) {
        // Compiles the range mTimeLineIn..mTimeLineOut of the video timeline to path with the
        // given bitrate; with openGop true, "gopsize" is also set to 1. The result arrives through
        // onCompileFinished, onCompileFailed and onCompileProgress.
        Log.e(TAG,"compile outputFilePath:"+path+" bitRate:"+bitrate+" iskey"+openGop);
        if (mStreamingContext==null||mTimeLine==null) {
            return;
        }
        //指定编译时的默认参数
        Hashtable<String, Object> videoCompileConfigurations = new Hashtable<>();
        // 设置 I帧 编译
        if (openGop) {
            videoCompileConfigurations.put("gopsize", 1);
        }
        videoCompileConfigurations.put("bitrate", bitrate);

        mStreamingContext.a(videoCompileConfigurations);
        // Same zero-or-less fallback as play, read directly from mTimeLine.i().
        if (mTimeLineOut<=0){
            mTimeLineOut=mTimeLine.i();
        }
        // Uses the same trailing arguments 256, 1 and 0 as complieAudioTimeline.
        mStreamingContext.a(mTimeLine, mTimeLineIn, mTimeLineOut, path,
                256,
                1, 0);
    }

    /**
     * Hands the table straight to the context; mStreamingContext must not be null, since there is
     * no check here. The next onCompileFinished replaces it with null.
     */
    public void setCompileConfigurations(Hashtable<String, Object> hashtable) {
        mStreamingContext.a(hashtable);
    }

    @Override
    public void onCompileFinished(NvsTimeline arg0) {


        // Clears the compile configuration, then reports to the listener. When an audio timeline
        // exists and both output paths are set, a_2.b runs first and its result picks finished or
        // failed; otherwise finished is reported directly.
        Log.e(TAG,"onCompileFinished");
        if(mStreamingContext!=null) {
            mStreamingContext.a((Hashtable)null);//清除
        }

        if (mCompileProgressListener != null) {
            // The choice looks only at these fields, not at which timeline arg0 is, so a video
            // compile while an audio timeline and both paths are still set also runs the a_2.b
            // step.
            if (mAudioTimeLine != null && mVideoOutputPath != null && mAudioOutputPath != null) {
                if (a_2.b(mVideoOutputPath, mAudioOutputPath)) {
                    mCompileProgressListener.onCompileFinished();
                } else {
                    Log.e(TAG, "mp4 --> mp3/m4a fail!");
                    mCompileProgressListener.onCompileFailed();
                }
            } else {
                mCompileProgressListener.onCompileFinished();
            }
        }
    }

    @Override
    public void onCompileProgress(NvsTimeline arg0, int arg1) {
        // arg1 is passed on unchanged as the progress value.
        if (mCompileProgressListener!=null){
            mCompileProgressListener.onCompileProgress(arg1);
        }
    }

    @Override
    public void onCompileCompleted(NvsTimeline arg0, boolean arg1) {
        Log.e(TAG,"onCompileCompleted");
    }

    public void setCompileProgressListener(CompileListener mCompileProgressListener) {
        this.mCompileProgressListener=mCompileProgressListener;
    }

    public interface CompileListener {
        void onCompileFinished();
        void onCompileProgress(int process);
        void onCompileFailed();
    }

    @Override
    public void onCompileFailed(NvsTimeline arg0) {
        Log.e(TAG,"onCompileFailed");
        if (mCompileProgressListener!=null){
            mCompileProgressListener.onCompileFailed();
        }
    }
    /**
     *将前若干帧编译为webp封面
     * */
    public void compileVideoCover(int frameNb,String path) {
        // Grabs the first frameNb processed frames, 1000000/OUTPUT_GIF_FPS apart from time 0,
        // packs them like compileVideoCover(long, String) and compiles them on a new thread.
        // frameNb of 0 or less, or a null path, is only logged.
        if (frameNb>0&&path!=null) {
            byte[] data =null;
            int width=0;
            int height=0;
            for (int i=0;i<frameNb;i++) {
                // With the default OUTPUT_GIF_FPS of 10, frame i is taken at i*100000, so 5 frames
                // cover 0 to 400000.
                long starttime=i*1000000/OUTPUT_GIF_FPS;
                Bitmap frame = getImageAtTime(starttime,true);
                if (frame==null) {
                    Log.e(TAG,"Lose a frame!");
                }else {
                    if(width==0) {
                        width = frame.getWidth();
                    }
                    if(height==0) {
                        height = frame.getHeight();
                    }
                    if(data==null && width > 0 && height > 0) {
                        // The buffer holds frameNb slots; a lost frame leaves its slot zero-filled
                        // and is logged.
                        data = new byte[width * height * 4 * (frameNb)];
                    }
                    byte[] tempFrameData = bitmap2ARGB(frame);
                    System.arraycopy(tempFrameData, 0, data, width * height * 4 * i, tempFrameData.length);
                }
            }

            final byte[] finalData = data;
            final int finalWidth = width;
            final int finalHeight = height;
            final int finalFrameNb = frameNb;
            final String outPath = path;
            // As in the other overload, the listener is called on the new thread, and success
            // means only that a file exists at path.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    VideoEffect.compileWebp(finalData,finalWidth,finalHeight,finalFrameNb,outPath);
                    boolean ret = false;
                    try {
                        ret = new File(outPath).exists();
                    } catch(Exception e) {

                    }
                    if (mCompileWebpListener!=null) {
                        if (ret) {
                            mCompileWebpListener.onCompileWebpFinished();
                        }else {
                            mCompileWebpListener.onCompileWebpFailed();
                        }
                    }
                }
            }).start();
        }else {
            Log.e(TAG,"param invalid!");
        }

    }

    public void setCompileWebpListener(CompileWebpListener mCompileWebpListener) {
        this.mCompileWebpListener = mCompileWebpListener;
    }

    //设置gif输出帧率
    public void setGifFps(int fps) {
        // Values of zero or less are ignored. The new rate only affects timelines created
        // afterwards and the frame spacing of compileVideoCover(int, String).
        if (fps<=0){
            return;
        }
        OUTPUT_GIF_FPS =fps;
    }


    /**
     * Copies the bitmap's pixels into a byte array, then reorders each 4-byte pixel so that source
     * bytes 2, 1, 0, 3 become output bytes 0 to 3; a pixel stored as {10, 20, 30, 40} comes out as
     * {30, 20, 10, 40}. The loop steps four bytes per pixel, so the reordering only lines up for
     * bitmaps with four bytes per pixel.
     */
    public static byte[] bitmap2ARGB(Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        byte[] RGBA = buffer.array();
        byte[] ARGB = new byte[RGBA.length];
        int index = 0;
        // RGBA.length / 4 pixels are processed; for a 320x320 bitmap with four bytes per pixel
        // that is 102400 pixels and 409600 bytes.
        for(int i = 0; i < RGBA.length / 4; i++) {
            ARGB[index++] = RGBA[i * 4 + 2];
            ARGB[index++] = RGBA[i * 4 + 1];
            ARGB[index++] = RGBA[i * 4 + 0];
            ARGB[index++] = RGBA[i * 4 + 3];
        }
        return ARGB;
    }

    public static Object instanceSyn = new Object();
    public static FastVideoEditor instanceObj=null;


    /**
     * Like initFilter() but with caller-supplied package paths, and only the built-in name at
     * index 1 of mStreamingContext.h() is added, so that list needs at least two entries. Types
     * are 0 for "无", 1 for that built-in, then 2 onwards for the packages in path order.
     */
    public int initFilter(String[] paths) {
        mFilterItemArrayList.clear();
        FilterItem filterItem = new FilterItem();
        filterItem.setFilterName("无");
        mFilterItemArrayList.add(filterItem);
        //加载内建滤镜
        List<String> videoFxNames = mStreamingContext.h();

        {
            String name = videoFxNames.get(1);
            FilterItem buildInFilterItem = new FilterItem();
            buildInFilterItem.setFilterName(name);
            buildInFilterItem.setFilterMode(FilterItem.FILTERMODE_BUILTIN);
            mFilterItemArrayList.add(buildInFilterItem);
            Log.i(TAG, "Filter Buldin:" + name);

        }

        int nRet = 0;
        //使用StringBuilder 缓存需要加载的滤镜ID
        StringBuilder mFilterFxID = new StringBuilder();
        //加载扩展滤镜
        for (int i = 0; i < paths.length; i++) {
            // One StringBuilder receives every install's id in turn; each id is read with
            // toString() right after its own install.
            nRet = mStreamingContext.k().a(paths[i], null,
                    0, true,
                    mFilterFxID);

            if (nRet != 0
                    && nRet != 2) {
                Log.e(TAG, "Failed to install soul package!");
            }

            FilterItem packageFilterItem = new FilterItem();
            packageFilterItem.setFilterMode(FilterItem.FILTERMODE_PACKAGE);
            // The entry is added even when the install reports an error, so the type numbers of
            // later packages do not shift.
            packageFilterItem.setPackageId(mFilterFxID.toString());
            mFilterItemArrayList.add(packageFilterItem);
        }

        return nRet;
    }

    public boolean extractAudioTrack(String videoPath, String audioPath) {
        Log.i(TAG, "extractAudioTrack");
        if (videoPath == null || audioPath == null) {
            return false;
        }

        // Delegates to the same a_2.b step that onCompileFinished runs after an audio-timeline
        // compile, returning its result; only null paths are rejected here.
        return a_2.b(videoPath, audioPath);
    }


}
