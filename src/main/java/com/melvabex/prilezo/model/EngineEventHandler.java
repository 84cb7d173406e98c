/*
 * WorkerThread passes rtcEventHandler to RtcEngine.create. Each engine callback then loops over
 * the registered handlers in the order they were added and hands the same arguments to each one.
 * Handlers can only be added.
 */
package com.melvabex.prilezo.model;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the voice engine's reports on to every {@link AGEventHandler} added.
 */
public class EngineEventHandler {

    /**
     * Copy-on-write lets callbacks loop over the handlers while another thread adds one; each loop
     * sees a snapshot.
     */
    private final List<AGEventHandler> handlers = new CopyOnWriteArrayList<>();

    final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (AGEventHandler handler : handlers) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (AGEventHandler handler : handlers) {
                handler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            for (AGEventHandler handler : handlers) {
                handler.onUserMuteAudio(uid, muted);
            }
        }

        // totalVolume is not passed on; handlers get only the speakers array, under
        // EXTRA_AUDIO_VOLUME.
        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            for (AGEventHandler handler : handlers) {
                handler.onExtraCallback(ConstantApp.EXTRA_AUDIO_VOLUME, speakers);
            }
        }
    };

    public void addEventHandler(AGEventHandler handler) {
        // Adding the same handler twice still gets it each report only once.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }
}
