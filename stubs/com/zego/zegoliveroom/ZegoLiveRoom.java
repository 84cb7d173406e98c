// Stand-in for the ZEGO RTC SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.zego.zegoliveroom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the RTC room SDK (host SDK, not served): keeps the config string it is given, and
 * the rooms of this process. A login answers with the streams published in the room; publishing
 * adds the stream and tells the room's other members (2001), stopping removes it (2002); playing
 * a stream succeeds (state 0) only while it is published. No audio or video moves.
 */
public class ZegoLiveRoom {
    private static volatile String config;
    private static volatile String userId = "";
    private static volatile String userName = "";

    /** room id -> streams published there (stream id -> stream) */
    private static final Map<String, Map<String, ZegoStreamInfo>> rooms = new HashMap<>();
    private static final List<ZegoLiveRoom> members = new CopyOnWriteArrayList<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private String roomId;
    private String publishing;
    private boolean micOn;
    private IZegoRoomCallback roomCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoLivePublisherCallback publisherCallback;

    /** What the SDK asks of the app: its context and where to log. */
    public interface SDKContextEx {
        String getSoFullPath();

        String getLogPath();

        String getSubLogFolder();

        IZegoLogHookCallback getLogHookCallback();

        Application getAppContext();

        long getLogFileSize();
    }

    public static void setConfig(String value) {
        config = value;
    }

    public static String getConfig() {
        return config;
    }

    public static boolean setSDKContext(SDKContextEx context) {
        return context != null;
    }

    public static void setTestEnv(boolean test) {
    }

    public static void setAudioDeviceMode(int mode) {
    }

    public static void enableCheckPoc(boolean enable) {
    }

    public static boolean setUser(String id, String name) {
        userId = id;
        userName = name;
        return true;
    }

    public boolean initSDK(long appId, byte[] appSign) {
        members.add(this);
        return true;
    }

    public boolean unInitSDK() {
        logoutRoom();
        members.remove(this);
        return true;
    }

    public void setAECMode(int mode) {
    }

    public void enableAEC(boolean enable) {
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public boolean enableMic(boolean enable) {
        micOn = enable;
        return true;
    }

    public boolean enableCamera(boolean enable) {
        return true;
    }

    public void setPlayVolume(int volume) {
    }

    /** Joins the room; the callback gets the streams already published there. */
    public boolean loginRoom(final String room, int role, final IZegoLoginCompletionCallback callback) {
        final ZegoStreamInfo[] streams;
        synchronized (rooms) {
            roomId = room;
            Map<String, ZegoStreamInfo> held = rooms.get(room);
            streams = held == null ? new ZegoStreamInfo[0] : held.values().toArray(new ZegoStreamInfo[0]);
        }
        main.post(() -> callback.onLoginCompletion(0, streams));
        return true;
    }

    public boolean logoutRoom() {
        stopPublishing();
        roomId = null;
        return true;
    }

    public boolean startPublishing(final String streamId, String title, int flag) {
        final String room = roomId;
        if (room == null || streamId == null) {
            main.post(() -> {
                if (publisherCallback != null) {
                    publisherCallback.onPublishStateUpdate(1, streamId, new HashMap<>());
                }
            });
            return false;
        }
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.streamID = streamId;
        info.userID = userId;
        info.userName = userName;
        synchronized (rooms) {
            Map<String, ZegoStreamInfo> held = rooms.get(room);
            if (held == null) {
                held = new LinkedHashMap<>();
                rooms.put(room, held);
            }
            held.put(streamId, info);
            publishing = streamId;
        }
        main.post(() -> {
            if (publisherCallback != null) {
                publisherCallback.onPublishStateUpdate(0, streamId, new HashMap<>());
            }
        });
        tellOthers(room, 2001, info);
        return true;
    }

    public boolean stopPublishing() {
        String room = roomId;
        ZegoStreamInfo info = null;
        synchronized (rooms) {
            Map<String, ZegoStreamInfo> held = room == null ? null : rooms.get(room);
            if (held != null && publishing != null) {
                info = held.remove(publishing);
            }
            publishing = null;
        }
        if (info != null) {
            tellOthers(room, 2002, info);
        }
        return true;
    }

    /** Plays a stream of the room: state 0 while it is published there, else a failure code. */
    public boolean startPlayingStream(final String streamId, Object view) {
        final boolean found;
        synchronized (rooms) {
            Map<String, ZegoStreamInfo> held = roomId == null ? null : rooms.get(roomId);
            found = held != null && held.containsKey(streamId);
        }
        main.post(() -> {
            if (playerCallback != null) {
                playerCallback.onPlayStateUpdate(found ? 0 : 1, streamId);
            }
        });
        return found;
    }

    public boolean stopPlayingStream(String streamId) {
        return true;
    }

    private void tellOthers(final String room, final int type, ZegoStreamInfo info) {
        final ZegoStreamInfo[] list = {info};
        List<ZegoLiveRoom> others = new ArrayList<>();
        for (ZegoLiveRoom m : members) {
            if (m != this && room.equals(m.roomId) && m.roomCallback != null) {
                others.add(m);
            }
        }
        for (final ZegoLiveRoom m : others) {
            main.post(() -> m.roomCallback.onStreamUpdated(type, list, room));
        }
    }
}
