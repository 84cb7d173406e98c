/*
 * Declares the stream service: two init forms, preloading, release and a domain setting, plus
 * factories for push and fetch views and for the Flutter surface helpers.
 * StreamComponent.initService calls the no-argument init once for each service instance.
 */
package com.obronix.common.streamcomponent.api;

import android.content.Context;
import android.view.Surface;

import com.obronix.common.streamcomponent.api.entity.NvwaLiveStreamConfig;
import com.obronix.common.streamcomponent.api.view.stream.FetchStreamFrameView;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;

/**
 * The stream service: sets up the video SDK and makes the push and fetch stream views (and their
 * surface-only helpers for the Flutter pages).
 */
public interface LiveStreamService {

    void init();

    /**
     * Takes the RTC app id, sign key, test flag, domain and effects licence from the config.
     */
    void init(NvwaLiveStreamConfig config);

    void preloadLiveStream(String[] streamUrls);

    void release();

    void setMaiDianUploadDomain(String upDomain);

    /**
     * The returned helper's constructor binds the surface at screenWidth by screenHeight and sets
     * front-camera mirroring from mirror.
     */
    PushStreamHelperForFlutter getPushStreamHelperForFlutter(Context context, Surface surface, long uid, long pid, String mediaServer, int quality, boolean mirror, int screenHeight, int screenWidth);

    FetchStreamHelperForFlutter getFetchStreamHelperForFlutter(Context context, Surface surface, int uid, String mediaServer, int screenHeight, int screenWidth);

    PushStreamFrameView getPushStreamFrameView(Context context, String mediaServer, int quality);

    PushStreamFrameView getPushStreamFrameView(Context context, String mediaServer, int screenHeight, int screenWidth, boolean useBeauty);

    /**
     * The overloads differ by a pid, by a quality or a screen size with a beauty flag, and by the
     * rtc flag with its session and stream ids.
     */
    PushStreamFrameView getPushStreamFrameView(Context context, long pid, String mediaServer, int quality);

    PushStreamFrameView getPushStreamFrameView(Context context, long pid, String mediaServer, int quality, boolean rtc, String sessionId, String arStreamId);

    PushStreamFrameView getPushStreamFrameView(Context context, long pid, String mediaServer, int screenHeight, int screenWidth, boolean useBeauty);

    PushStreamFrameView getPushStreamFrameView(Context context, long pid, String mediaServer, int screenHeight, int screenWidth, boolean useBeauty, boolean rtc, String sessionId, String arStreamId);

    FetchStreamFrameView getFetchStreamFrameView(Context context, String mediaServer, int cameraType, boolean isVoice);
}
