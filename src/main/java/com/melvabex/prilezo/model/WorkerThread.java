package com.melvabex.prilezo.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.agora.rtc.RtcEngine;

/**
 * The voice engine's own thread: it makes the engine (with the app id in {@link ConstantApp}) when it
 * starts, runs the channel calls, and leaves the channel when told to exit.
 */
public class WorkerThread extends Thread {

    /** How often (ms) the engine reports the speakers' volumes, and over how many reports it smooths them. */
    private static final int VOLUME_INTERVAL = 500;
    private static final int VOLUME_SMOOTH = 3;

    private final Context context;
    private final EngineEventHandler engineEventHandler = new EngineEventHandler();
    private volatile RtcEngine rtcEngine;
    private Handler handler;
    private boolean ready;

    public WorkerThread(Context context) {
        super("voice-worker");
        this.context = context;
    }

    @Override
    public void run() {
        Looper.prepare();
        rtcEngine = RtcEngine.create(context, ConstantApp.getAgoraAppId(), engineEventHandler.rtcEventHandler);
        rtcEngine.enableAudioVolumeIndication(VOLUME_INTERVAL, VOLUME_SMOOTH);
        synchronized (this) {
            handler = new Handler(Looper.myLooper());
            ready = true;
            notifyAll();
        }
        Looper.loop();
    }

    /** Waits until the thread has made the engine. */
    public synchronized void waitForReady() {
        while (!ready) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public EngineEventHandler eventHandler() {
        return engineEventHandler;
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    /** Joins [channel] as [uid]; [channelKey] is the key the server gave for it. */
    public void joinChannel(final String channel, final String channelKey, final int uid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                rtcEngine.joinChannel(channelKey, channel, "", uid);
            }
        });
    }

    /** Leaves the channel and ends the thread. */
    public void exit() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                rtcEngine.leaveChannel();
                Looper.myLooper().quit();
            }
        });
    }
}
