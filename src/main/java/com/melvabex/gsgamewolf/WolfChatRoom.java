/*
 * Bridges a Cocos2d-x JavaScript layer to the Zego live-room audio SDK. A single shared
 * WolfChatRoom comes from getInstance. setZegoSDKContext gives it the host, initZegoSDK builds the
 * SDK and registers room, player, publisher and sound-level listeners, and loginRoom or
 * loginRoomNew joins a room. The active listeners turn SDK events into a JSON map and pass it, on
 * the GL thread, to NativeHelper.zegoCallBack in script. Failed play and publish attempts are
 * retried by Timer chains with growing delays; these chains share the fail flags, delay fields and
 * failStreamIdData with the callbacks. logoutCurRoom leaves only the room, while logout also tears
 * down the SDK and drops the shared instance.
 */
package com.melvabex.gsgamewolf;

import android.app.Application;

import com.google.gson.Gson;
import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Keeps all room state in public fields that the SDK callbacks, the retry timer tasks and the
 * script-facing methods read and write alike.
 */
public class WolfChatRoom {

    /**
     * Created lazily by getInstance and set back to null by logout, so the next getInstance after
     * a logout builds a fresh object whose app, SDK and room fields all start unset.
     */
    public static WolfChatRoom instance;

    /**
     * Null until initZegoSDK runs and again after logout; most methods and callbacks check it
     * first and do nothing while it is null.
     */
    public ZegoLiveRoom mZegoLiveRoom;

    /**
     * Used to post script callbacks to the GL thread; set only by setZegoSDKContext, and while it
     * is null every event meant for script is dropped after its retry bookkeeping is done.
     */
    public SgWolf app = null;

    /**
     * Set by the login methods and cleared by both logout methods; publishing, including each
     * publish retry, passes mUid and mRoomID to startPublishing.
     */
    public String mRoomID;
    public String mUid;

    /**
     * Passed to initSDK together with APP_SIGN as the app identity.
     */
    public final long APP_ID = 0L;
    public final byte[] APP_SIGN = new byte[32];

    public boolean useTestEnv = true;

    /**
     * True before any login and after either logout; the disconnect, kick-out, reconnect and
     * login-completion callbacks return early while it is set, so those events arriving after
     * leaving a room never reach script.
     */
    public boolean isLogout = true;

    public WolfChatRoom(){

    }

    /**
     * synchronized so two threads calling at once cannot each create their own instance.
     */
    public static synchronized WolfChatRoom getInstance(){
        if (instance == null) {
            instance = new WolfChatRoom();
        }
        return instance;
    }

    /**
     * True while a play retry chain is running, so a later failure only adds its stream to
     * failStreamIdData instead of starting a second chain.
     */
    public boolean playFailState = false;
    /**
     * Same role as playFailState for publishing; onPublishStateUpdate starts a publish chain only
     * while it is false.
     */
    public boolean publishFailState = false;
    /**
     * Each Timer holds one pending retry round; it is cancelled and replaced by the next round and
     * cancelled by either logout.
     */
    public Timer retryPlayTimer = null;
    public Timer retryPublishTimer = null;
    /**
     * Delay in milliseconds before the next retry round; it grows by 1000 each round and the chain
     * stops once it passes 60000.
     */
    public int retryPlayTime = 1000;
    public int retryPublishTime = 1000;
    /**
     * Stream IDs whose play attempt failed and still await a retry; created on the first
     * successful login, so play failures before then are ignored. CopyOnWriteArrayList lets the
     * timer thread iterate a snapshot while SDK callbacks add or remove IDs without a
     * ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<String> failStreamIdData = null;

    /**
     * Schedules one round of play retries and is called again from that round, forming a chain.
     * Worked delays: the first call waits 1000 ms, the task raises the delay to 2000, retries
     * every failed stream and reschedules, so rounds wait 1000, 2000, ..., 60000 ms, which is 60
     * rounds and 1830 s in total. The chain ends early once failStreamIdData is empty, and on
     * ending it clears playFailState and resets the delay to 1000.
     */
    private void playTimerFunc(){
        // Cancelling the previous Timer before making a new one keeps a single pending round; when
        // this runs inside that Timer's own task, cancel lets the current task finish and ends the
        // Timer's thread.
        if(retryPlayTimer != null) {
            retryPlayTimer.cancel();
            retryPlayTimer = null;
        }
        // logout sets the list to null; returning here ends the chain without rescheduling.
        if (failStreamIdData == null) {
            return;
        }
        if(retryPlayTime <= 60000 && !failStreamIdData.isEmpty()) {
            if(retryPlayTimer == null) {
                retryPlayTimer = new Timer();
                retryPlayTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // If the SDK has been torn down, the task neither retries nor reschedules,
                        // so the chain stops here.
                        if(mZegoLiveRoom != null) {
                            // The delay is raised before rescheduling, so the next round waits
                            // 1000 ms longer than this one.
                            retryPlayTime += 1000;
                            // Iterates a snapshot of the list, so an ID removed by a successful
                            // onPlayStateUpdate during this loop is still retried this round.
                            for (String streamId : failStreamIdData) {
                                mZegoLiveRoom.startPlayingStream(streamId, null);
                            }
                            playTimerFunc();
                        }
                    }
                }, retryPlayTime);
            }
        } else {
            // Either the delay passed 60000 ms or every failed stream has recovered; resetting
            // lets a later failure start a new chain from 1000 ms.
            playFailState = false;
            retryPlayTime = 1000;
        }
    }

    /**
     * Same chain as playTimerFunc for the local stream: it republishes with the current user and
     * room, waiting 1000, 2000, ..., 60000 ms between rounds. When the delay passes 60000 it
     * simply stops and leaves publishFailState set and the delay at 61000; a successful publish
     * resets both, and a later login resets the delay.
     */
    private void publishTimerFunc(){
        if(retryPublishTimer != null) {
            retryPublishTimer.cancel();
            retryPublishTimer = null;
        }
        if(retryPublishTime <= 60000) {
            if(retryPublishTimer == null) {
                retryPublishTimer = new Timer();
                retryPublishTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if(mZegoLiveRoom != null) {
                            // Here the retry comes before the delay increase, the reverse of
                            // playTimerFunc; the resulting sequence of delays is the same.
                            mZegoLiveRoom.startPublishing(mUid, mRoomID, 0);
                            retryPublishTime += 1000;
                            publishTimerFunc();
                        }
                    }
                }, retryPublishTime);
            }
        }
    }

    /**
     * Returns at once if the SDK already exists, so repeated calls register the listeners only
     * once. Callbacks read app when each event arrives, so events are dropped until
     * setZegoSDKContext has set it.
     */
    public void initZegoSDK(){
        if (mZegoLiveRoom != null) {
            return;
        }

        ZegoLiveRoom.setTestEnv(false);
        ZegoLiveRoom.setAudioDeviceMode(2);

        ZegoLiveRoom.enableCheckPoc(false);

        mZegoLiveRoom = new ZegoLiveRoom();
        /**调用initSDK接口初始化SDK*/
        mZegoLiveRoom.initSDK(APP_ID, APP_SIGN);

        mZegoLiveRoom.setAECMode(1);
        mZegoLiveRoom.enableAEC(true);
        mZegoLiveRoom.setZegoRoomCallback(new IZegoRoomCallback() {
            @Override
            public void onDisconnect(int errorCode, String roomId) {
                // Drops the event once the room has been left, so a logout is not followed by a
                // disconnect report to script.
                if (isLogout) {
                    return;
                }
                if (app == null) {
                    return;
                }
                // Every script event uses this shape: a name key plus event fields, serialized by
                // Gson and passed to NativeHelper.zegoCallBack inside a single-quoted string
                // literal.
                final HashMap<String, Object> data = new HashMap<>();
                data.put("name", "onDisconnect");
                data.put("roomId", roomId);
                data.put("errorCode", errorCode);
                final Gson gson = new Gson();
                // Cocos2d-x script evaluation runs on the GL thread, so the call is posted there
                // instead of running on the SDK callback thread.
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("NativeHelper.zegoCallBack('" + gson.toJson(data) + "')");
                    }
                });
            }

            @Override
            public void onKickOut(int reason, String roomId, String customReason) {
                if (isLogout) {
                    return;
                }
                if (app == null) {
                    return;
                }
                final HashMap<String, Object> data = new HashMap<>();
                data.put("name", "onKickOut");
                data.put("roomId", roomId);
                data.put("reason", reason);
                final Gson gson = new Gson();
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("NativeHelper.zegoCallBack('" + gson.toJson(data) + "')");
                    }
                });
            }

            @Override
            public void onReconnect(int errorCode, String roomId) {
                if (isLogout) {
                    return;
                }
                if (app == null) {
                    return;
                }
                final HashMap<String, Object> data = new HashMap<>();
                data.put("name", "onReconnect");
                data.put("roomId", roomId);
                data.put("errorCode", errorCode);
                final Gson gson = new Gson();
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("NativeHelper.zegoCallBack('" + gson.toJson(data) + "')");
                    }
                });
            }

            @Override
            public void onTempBroken(int errorCode, String roomId) {

            }

            @Override
            public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId) {
                // Unlike the other room callbacks this one does not check isLogout; it stops only
                // once logout has cleared mZegoLiveRoom.
                if (mZegoLiveRoom == null) {
                    return;
                }
                if (app == null) {
                    return;
                }
                if(streamList == null || streamList.length <= 0) {
                    return;
                }
                // Only update types 2001 and 2002 are handled: 2001 starts playing each listed
                // stream, and 2002 stops it and removes it from the retry list so the play chain
                // no longer retries it. Any other type is ignored and script is not told.
                if(type == 2001 || type == 2002) {
                    int length = streamList.length;
                    ArrayList<HashMap<String, Object>> streamDataList = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        ZegoStreamInfo streamInfo = streamList[i];
                        if(type == 2001) {
                            mZegoLiveRoom.startPlayingStream(streamInfo.streamID, null);
                        }else{
                            mZegoLiveRoom.stopPlayingStream(streamInfo.streamID);
                            // The list is null before the first successful login and after logout.
                            if (failStreamIdData != null) {
                                failStreamIdData.remove(streamInfo.streamID);
                            }
                        }
                        // Each stream is reported with the same four keys onLoginCompletion uses,
                        // so script can handle both events alike.
                        HashMap<String, Object> stream = new HashMap<>();
                        stream.put("userId", streamInfo.userID);
                        stream.put("userName", streamInfo.userName);
                        stream.put("streamId", streamInfo.streamID);
                        stream.put("extraInfo", streamInfo.extraInfo);
                        streamDataList.add(stream);
                    }

                    final HashMap<String, Object> data = new HashMap<>();
                    data.put("name", "onStreamUpdated");
                    data.put("updateType", type);
                    data.put("roomId", roomId);
                    data.put("streamList", streamDataList);

                    final Gson gson = new Gson();
                    app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("NativeHelper.zegoCallBack('" + gson.toJson(data) + "')");
                        }
                    });
                }
            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomId) {

            }

            @Override
            public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {
            }

            @Override
            public void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String roomId) {

            }
        });

        mZegoLiveRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {

            @Override
            public void onPlayStateUpdate(int stateCode, String streamID) {

                // State 0 counts as success; any other value is a failure that joins the retry
                // list.
                if (stateCode == 0) {
                    // Removing the recovered stream lets playTimerFunc end its chain once no
                    // failures remain.
                    if (failStreamIdData != null && failStreamIdData.contains(streamID)) {
                        failStreamIdData.remove(streamID);
                    }
                    if (app == null) {
                        return;
                    }
                    final HashMap<String, Object> data = new HashMap<>();
                    data.put("name", "onPlayStateUpdate");
                    data.put("stateCode", stateCode);
                    data.put("streamId", streamID);
                    final Gson gson = new Gson();
                    app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("NativeHelper.zegoCallBack('" + gson.toJson(data) + "')");
                        }
                    });
                } else {
                    // Failures with no stream ID, or arriving before login has created the list or
                    // after logout nulled it, are not retried.
                    if (streamID == null || failStreamIdData == null) {
                        return;
                    }
                    // The contains check keeps each ID once, so a stream that fails repeatedly is
                    // still retried only once per round.
                    if (!failStreamIdData.contains(streamID)) {
                        failStreamIdData.add(streamID);
                    }
                    // Only the first failure starts the chain; later ones are picked up by the
                    // running chain on its next round.
                    if (!playFailState) {
                        playFailState = true;
                        playTimerFunc();
                    }
                }
            }

            @Override
            public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality streamQuality) {
            }

            @Override
            public void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {

            }

            @Override
            public void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID) {

            }

            @Override
            public void onVideoSizeChangedTo(String streamId, int width, int height) {

            }
        });

        mZegoLiveRoom.setZegoLivePublisherCallback(new IZegoLivePublisherCallback() {
            @Override
            public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo) {
                if (mZegoLiveRoom == null) {
                    return;
                }
                // Failures are only retried and never reported to script; success cancels any
                // pending retry and resets the delay before notifying.
                if(stateCode != 0) {
                    if (!publishFailState) {
                        publishFailState = true;
                        publishTimerFunc();
                    }
                }else{
                    if(retryPublishTimer != null) {
                        retryPublishTimer.cancel();
                        retryPublishTimer = null;
                    }
                    publishFailState = false;
                    retryPublishTime = 1000;
                    // The reset happens before the app check, so the retry state does not depend
                    // on the script bridge being set.
                    if (app == null) {
                        return;
                    }
                    final HashMap<String, Object> data = new HashMap<>();
                    data.put("name", "onPublishStateUpdate");
                    data.put("stateCode", stateCode);
                    data.put("streamId", streamID);
                    final Gson gson = new Gson();
                    app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("NativeHelper.zegoCallBack('" + gson.toJson(data) + "')");
                        }
                    });
                }
            }

            @Override
            public void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {

            }

            @Override
            public void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality streamQuality) {

            }

            @Override
            public void onCaptureVideoSizeChangedTo(int width, int height) {

            }

            @Override
            public void onCaptureVideoFirstFrame() {

            }

            @Override
            public void onCaptureAudioFirstFrame() {

            }
        });

        ZegoSoundLevelMonitor.getInstance().setCallback(new IZegoSoundLevelCallback() {
            @Override
            public void onSoundLevelUpdate(ZegoSoundLevelInfo[] soundLevelInfos) {
                // The list is built before the app check; an empty sound-level array sends nothing
                // to script.
                ArrayList<HashMap<String, Object>> soundList = new ArrayList<>();
                for (ZegoSoundLevelInfo info : soundLevelInfos) {
                    HashMap<String, Object> soundData = new HashMap<>();
                    soundData.put("streamId", info.streamID);
                    soundData.put("soundLevel", info.soundLevel);
                    soundList.add(soundData);
                }
                if (app == null) {
                    return;
                }
                if (soundList.isEmpty()) {
                    return;
                }
                final HashMap<String, Object> data = new HashMap<>();
                data.put("name", "onSoundLevelUpdated");
                data.put("soundList", soundList);
                final Gson gson = new Gson();
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("NativeHelper.zegoCallBack('" + gson.toJson(data) + "')");
                    }
                });

            }

            @Override
            public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo) {

            }
        });
    }

    /**
     * Does nothing before initZegoSDK or after logout.
     */
    public void isEnableMic(boolean enable) {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.enableMic(enable);
        }
    }

    /**
     * Unlike the other wrappers it does not check mZegoLiveRoom and acts on the monitor singleton
     * directly.
     */
    public void isStartListenSoundLevel(boolean isStart) {
        if (isStart) {
            ZegoSoundLevelMonitor.getInstance().start();
        } else {
            ZegoSoundLevelMonitor.getInstance().stop();
        }
    }

    /**
     * 登录房间
     */
    public boolean loginRoom(String streamID, String userID){
        // Clearing isLogout first lets the completion callback through; the fields and user are
        // set even when the SDK is missing.
        isLogout = false;
        mRoomID = streamID;
        mUid = userID;
        ZegoLiveRoom.setUser(mUid, mUid);

        // Returns what ZegoLiveRoom.loginRoom returns, or false when the SDK is not initialized;
        // the outcome arrives later in onLoginCompletion.
        if (mZegoLiveRoom != null)
            /**调用loginRoom接口登录房间*/
            return mZegoLiveRoom.loginRoom(mRoomID, 2, new IZegoLoginCompletionCallback() {
                @Override
                public void onLoginCompletion(int stateCode, ZegoStreamInfo[] zegoStreamInfos) {
                    // A logout between the request and its completion makes the result ignored.
                    if (isLogout) {
                        return;
                    }
                    if (stateCode == 0) {

                        //开始监听音量
                        ZegoSoundLevelMonitor.getInstance().start();

                        /**调用enableMic接口打开麦克风*/
                        mZegoLiveRoom.enableMic(true);
                        /**调用enableCamera接口设置不使用摄像头*/
                        mZegoLiveRoom.enableCamera(false);

                        /**设置播放音量*/
                        mZegoLiveRoom.setPlayVolume(150);


                        // Streams already in the room are played at once and reported to script as
                        // an onStreamUpdated event with updateType 2001, the same shape
                        // onStreamUpdated sends for added streams.
                        int length = zegoStreamInfos.length;
                        ArrayList<HashMap<String, Object>> streamDataList = new ArrayList<>();
                        for (int i = 0; i < length; i++) {

                            ZegoStreamInfo streamInfo = zegoStreamInfos[i];
                            mZegoLiveRoom.startPlayingStream(streamInfo.streamID, null);

                            HashMap<String, Object> stream = new HashMap<>();
                            stream.put("userId", streamInfo.userID);
                            stream.put("userName", streamInfo.userName);
                            stream.put("streamId", streamInfo.streamID);
                            stream.put("extraInfo", streamInfo.extraInfo);
                            streamDataList.add(stream);
                        }


                        // A new login restarts both retry delays at 1000 ms, but the fail flags
                        // are cleared only when failStreamIdData is empty, so flags for retries
                        // still pending are kept.
                        retryPlayTime = 1000;
                        retryPublishTime = 1000;
                        if(failStreamIdData == null) {
                            failStreamIdData = new CopyOnWriteArrayList<>();
                        }
                        if(failStreamIdData.isEmpty()) {
                            playFailState = false;
                            publishFailState = false;
                        }

                        if (app == null) {
                            return;
                        }
                        final HashMap<String, Object> data = new HashMap<>();
                        data.put("name", "onStreamUpdated");
                        data.put("updateType", 2001);
                        data.put("roomId", mRoomID);
                        data.put("streamList", streamDataList);
                        final Gson gson = new Gson();
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("NativeHelper.zegoCallBack('" + gson.toJson(data) + "')");
                            }
                        });
                    }
                }
            });
        return false;
    }

    /**
     * Same flow as loginRoom, except the mic is left off and publishing of the local stream starts
     * right after a successful login using mUid and mRoomID.
     */
    public boolean loginRoomNew(String streamID, String userID){
        isLogout = false;
        mRoomID = streamID;
        mUid = userID;
        ZegoLiveRoom.setUser(mUid, mUid);

        if (mZegoLiveRoom != null)
            /**调用loginRoom接口登录房间*/
            return mZegoLiveRoom.loginRoom(mRoomID, 2, new IZegoLoginCompletionCallback() {
                @Override
                public void onLoginCompletion(int stateCode, ZegoStreamInfo[] zegoStreamInfos) {
                    if (isLogout) {
                        return;
                    }
                    if (stateCode == 0) {

                        //开始监听音量
                        ZegoSoundLevelMonitor.getInstance().start();

                        /**调用enableMic接口不打开麦克风*/
                        mZegoLiveRoom.enableMic(false);
                        mZegoLiveRoom.enableCamera(false);

                        /**设置播放音量*/
                        mZegoLiveRoom.setPlayVolume(150);

                        // If this publish fails, onPublishStateUpdate starts the publish retry
                        // chain.
                        mZegoLiveRoom.startPublishing(mUid, mRoomID, 0);

                        int length = zegoStreamInfos.length;
                        ArrayList<HashMap<String, Object>> streamDataList = new ArrayList<>();

                        for (int i = 0; i < length; i++) {

                            ZegoStreamInfo streamInfo = zegoStreamInfos[i];
                            mZegoLiveRoom.startPlayingStream(streamInfo.streamID, null);

                            HashMap<String, Object> stream = new HashMap<>();
                            stream.put("userId", streamInfo.userID);
                            stream.put("userName", streamInfo.userName);
                            stream.put("streamId", streamInfo.streamID);
                            stream.put("extraInfo", streamInfo.extraInfo);
                            streamDataList.add(stream);
                        }

                        retryPlayTime = 1000;
                        retryPublishTime = 1000;
                        if(failStreamIdData == null) {
                            failStreamIdData = new CopyOnWriteArrayList<>();
                        }
                        if(failStreamIdData.isEmpty()) {
                            playFailState = false;
                            publishFailState = false;
                        }

                        if (app == null) {
                            return;
                        }
                        final HashMap<String, Object> data = new HashMap<>();
                        data.put("name", "onStreamUpdated");
                        data.put("updateType", 2001);
                        data.put("roomId", mRoomID);
                        data.put("streamList", streamDataList);
                        final Gson gson = new Gson();
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("NativeHelper.zegoCallBack('" + gson.toJson(data) + "')");
                            }
                        });
                    }
                }
            });
        return false;
    }

    /**
     * 注销登录清理资源
     */
    public void logout(){
        // Full teardown: stops retries, leaves the room, uninitializes the SDK and drops the
        // shared instance, so the next getInstance result needs setZegoSDKContext and initZegoSDK
        // again.
        if (mZegoLiveRoom == null)
            return;

        // isLogout is set first so room and login callbacks still in flight are dropped during
        // teardown.
        isLogout = true;
        playFailState = false;
        publishFailState = false;
        if(retryPlayTimer != null) {
            retryPlayTimer.cancel();
            retryPlayTimer = null;
        }
        if(retryPublishTimer != null) {
            retryPublishTimer.cancel();
            retryPublishTimer = null;
        }
        // Nulling the list makes later play failures ignored until the next successful login
        // creates it again.
        if(failStreamIdData != null) {
            failStreamIdData.clear();
            failStreamIdData = null;
        }

        // Removing the callback stops sound-level events reaching this object; initZegoSDK on a
        // new instance registers it again.
        ZegoSoundLevelMonitor.getInstance().stop();
        ZegoSoundLevelMonitor.getInstance().setCallback(null);

        mZegoLiveRoom.logoutRoom();

        /**调用unInitSDK反初始化SDK*/
        mZegoLiveRoom.unInitSDK();

        mZegoLiveRoom = null;
        mRoomID = null;
        mUid = null;

        // After this, the next getInstance returns a new object with app unset.
        instance = null;
    }


    /**
     * 注销登录清理资源
     */
    public void logoutCurRoom(){
        // Leaves the room but keeps the SDK, its listeners, sound-level monitoring and the
        // instance, so a later login can reuse them without initZegoSDK. The fail list is emptied
        // rather than nulled, so later play failures still join it.
        if (mZegoLiveRoom == null)
            return;

        isLogout = true;
        playFailState = false;
        publishFailState = false;
        if(retryPlayTimer != null) {
            retryPlayTimer.cancel();
            retryPlayTimer = null;
        }
        if(retryPublishTimer != null) {
            retryPublishTimer.cancel();
            retryPublishTimer = null;
        }
        if(failStreamIdData != null) {
            failStreamIdData.clear();
        }

        mZegoLiveRoom.logoutRoom();
        mRoomID = null;
        mUid = null;

    }

    /**
     * Stores the host used for GL-thread callbacks and hands the SDK its context; of the
     * SDKContextEx members only getAppContext returns a value, taken from NvwaGlobalContext and
     * cast to Application.
     */
    public void setZegoSDKContext(SgWolf app){
        this.app = app;
        ZegoLiveRoom.setSDKContext(new ZegoLiveRoom.SDKContextEx() {
            @Override
            public String getSoFullPath() {
                return null;
            }

            @Override
            public String getLogPath() {
                return null;
            }

            @Override
            public String getSubLogFolder() {
                return null;
            }

            @Override
            public IZegoLogHookCallback getLogHookCallback() {
                return null;
            }

            @Override
            public Application getAppContext() {
                return (Application) NvwaGlobalContext.getAppContext();
            }

            @Override
            public long getLogFileSize() {
                return 0;
            }
        });
    }

    /**
     * Publishes with the same user and room arguments as the retry chain; a failure starts
     * publishTimerFunc through onPublishStateUpdate.
     */
    public void startPublishingStream() {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.startPublishing(mUid, mRoomID, 0);
        }
    }

    public void stopPublishingStream() {
        if (mZegoLiveRoom != null) {
            /**调用停止推流接口*/
            mZegoLiveRoom.stopPublishing();
        }
    }

    /**
     * The argument is passed to the SDK as the stream ID to stop playing.
     */
    public void stopPlayingStreamByUid(String roomId) {
        if (mZegoLiveRoom != null)
            /**调用停止播流接口*/
            mZegoLiveRoom.stopPlayingStream(roomId);
    }

    /**
     * The argument is passed as the stream ID; a play failure adds it to the retry list through
     * onPlayStateUpdate.
     */
    public void startPlayingStreamByUid(String roomId) {
        if (mZegoLiveRoom != null)
            /**调用开始播流接口*/
            mZegoLiveRoom.startPlayingStream(roomId, null);
    }
}
