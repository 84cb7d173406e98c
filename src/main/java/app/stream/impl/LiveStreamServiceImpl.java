/*
 * Implements the LiveStreamService entry points on top of the video SDK. init sets up the native
 * libraries, SDK logging, optional Zego settings and device adaptation, and registers
 * StreamAtomParams with AtomSdk; the factory methods build push and fetch views or Flutter
 * helpers. Every push-view overload funnels into createPushStreamFrameView and fills any missing
 * arguments with defaults. init also registers this object as the toolkit's log listener, so SDK
 * log lines come back through onSDKLog.
 */
package app.stream.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;

import com.quavatro.meelivevideo.VideoEngine;
import com.quavatro.meelivevideo.VideoManager;
import com.quavatro.meelivevideo.device_adapt.AdaptConfigMgr;
import com.quavatro.meelivevideo.utilities.FastServerSelector;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.zego.ZegoKeeper;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;
import com.obronix.common.streamcomponent.api.FetchStreamHelperForFlutter;
import com.obronix.common.streamcomponent.api.LiveStreamService;
import com.obronix.common.streamcomponent.api.PushStreamHelperForFlutter;
import com.obronix.common.streamcomponent.api.entity.NvwaLiveStreamConfig;
import com.obronix.common.streamcomponent.api.view.stream.FetchStreamFrameView;
import com.obronix.common.streamcomponent.api.view.stream.PushAudioStreamFrameView;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;
import com.obronix.common.streamcomponent.api.view.stream.PushVideoStreamFrameView;
import com.zego.zegoliveroom.ZegoLiveRoom;

import app.atom.core.AtomSdk;

import app.stream.util.StreamAtomParams;
import app.stream.util.StreamLogger;

public class LiveStreamServiceImpl implements LiveStreamService, SDKToolkit.LogListener {

    @Override
    public void init() {
        // A null config makes init skip every Zego setting and the effects license check.
        init(null);
    }

    @Override
    public void preloadLiveStream(String[] streamUrls) {
        FastServerSelector.getInstance().preloadLiveStream(streamUrls);
    }

    @Override
    public void release() {
        // Only the Zego SDK is released here; the other init steps are not undone.
        ZegoKeeper.releaseZegoSDK();
    }

    @Override
    public void setMaiDianUploadDomain(String upDomain) {
        VideoManager.setMaiDianUploadDomain(upDomain);
    }

    @Override
    public void onSDKLog(String log) {
        // Receives lines only after init has registered this object through
        // SDKToolkit.setLogListener.
        StreamLogger.getInstance().log(log);
    }

    @Override
    public PushStreamHelperForFlutter getPushStreamHelperForFlutter(Context context, Surface surface, long uid, long pid, String mediaServer, int quality, boolean mirror, int screenHeight, int screenWidth) {
        return new PushStreamHelperForFlutter(context, surface, uid, pid, mediaServer, quality, mirror, screenHeight, screenWidth);
    }

    @Override
    public FetchStreamHelperForFlutter getFetchStreamHelperForFlutter(Context context, Surface surface, int uid, String mediaServer, int screenHeight, int screenWidth) {
        return new FetchStreamHelperForFlutter(context, surface, uid, mediaServer, screenHeight, screenWidth);
    }

    @Override
    public PushStreamFrameView getPushStreamFrameView(Context context, String mediaServer, int quality) {
        // screenHeight becomes 0 and quality is passed in the screenWidth position, with pid 0, no
        // beauty, RTC off and empty ids.
        return createPushStreamFrameView(context, 0, mediaServer, 0, quality, false, false, "", "");
    }

    @Override
    public FetchStreamFrameView getFetchStreamFrameView(Context context, String mediaServer, int cameraType, boolean isVoice) {
        return new FetchStreamFrameView(context, mediaServer, cameraType, isVoice);
    }

    @Override
    public void init(NvwaLiveStreamConfig config) {
        // The native libraries load before any other SDK call in this method.
        VideoEngine.loadLibraries();
        SDKToolkit.setApplicationContext(NvwaGlobalContext.getAppContext());
        VideoManager.startSDKLog();
        SDKToolkit.setLogListener(this);
        // An empty or null app key leaves the toolkit's app name unset.
        String appName = LiveCommonStorage.getAppKey();
        if (!TextUtils.isEmpty(appName)) {
            SDKToolkit.setAppName(appName);
        }

        if (config != null) {
            ZegoKeeper.setZegoTestEnv(config.isZegoTestEnv());
            // Slots 1 and 2 both receive the same Zego app id and sign key.
            ZegoKeeper.setZegoAppInfo(1, config.getZegoAppId(), config.getZegoSignKey());
            ZegoKeeper.setZegoAppInfo(2, config.getZegoAppId(), config.getZegoSignKey());
            // The Zego domain config is applied only for a non-empty domain.
            if (!TextUtils.isEmpty(config.getInitDomainName())) {
                ZegoLiveRoom.setConfig(config.getInitDomainName());
            }
            VideoManager.ikcveffectsCheckLicense(config.getEffectLicense());
        }
        // Runs for both null and non-null config, after the Zego block.
        AdaptConfigMgr.getInstance().setContext(NvwaGlobalContext.getAppContext()).initCache(null);
        AtomSdk.getInstance().edit().addParams(StreamAtomParams.create()).apply();
    }

    @Override
    public PushStreamFrameView getPushStreamFrameView(Context context, String mediaServer, int screenHeight, int screenWidth, boolean useBeauty) {
        return createPushStreamFrameView(context, 0, mediaServer, screenHeight, screenWidth, useBeauty, false, "", "");
    }

    @Override
    public PushStreamFrameView getPushStreamFrameView(Context context, long pid, String mediaServer, int quality) {
        // Same mapping as the three-argument overload, except that the given pid is used.
        return createPushStreamFrameView(context, pid, mediaServer, 0, quality, false, false, "", "");
    }

    @Override
    public PushStreamFrameView getPushStreamFrameView(Context context, long pid, String mediaServer, int quality, boolean rtc, String sessionId, String arStreamId) {
        // quality again lands in the screenWidth position, with screenHeight 0 and beauty off.
        return createPushStreamFrameView(context, pid, mediaServer, 0, quality, false, rtc, sessionId, arStreamId);
    }

    @Override
    public PushStreamFrameView getPushStreamFrameView(Context context, long pid, String mediaServer, int screenHeight, int screenWidth, boolean useBeauty, boolean rtc, String sessionId, String arStreamId) {
        return createPushStreamFrameView(context, pid, mediaServer, screenHeight, screenWidth, useBeauty, rtc, sessionId, arStreamId);
    }

    @Override
    public PushStreamFrameView getPushStreamFrameView(Context context, long pid, String mediaServer, int screenHeight, int screenWidth, boolean useBeauty) {
        return createPushStreamFrameView(context, pid, mediaServer, screenHeight, screenWidth, useBeauty, false, "", "");
    }

    /**
     * rtc true builds a PushAudioStreamFrameView that receives sessionId and arStreamId; rtc false
     * builds a PushVideoStreamFrameView and drops both ids, so rtc false with sessionId "s1" gives
     * a video view that never sees "s1".
     */
    private PushStreamFrameView createPushStreamFrameView(Context context, long pid, String mediaServer, int screenHeight, int screenWidth, boolean useBeauty, boolean rtc, String sessionId, String arStreamId) {
        if (rtc) {
            return new PushAudioStreamFrameView(context, pid, mediaServer, screenHeight, screenWidth, useBeauty, sessionId, arStreamId);
        } else {
            return new PushVideoStreamFrameView(context, pid, mediaServer, screenHeight, screenWidth, useBeauty);
        }
    }
}
