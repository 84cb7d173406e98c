/*
 * Hosts the wolf game in a Cocos2d-x activity and bridges it to native services through static
 * methods that the script calls. Room messages reach msgObserver, are cleaned and flattened, and
 * are passed to JavaScript on the GL thread through argDataToJS. While the activity is paused they
 * are queued in backData and flushed on resume; connection states follow a similar path through
 * connStateObserver and connectState. Most bridge calls hop onto the UI thread and do nothing when
 * app is null. startWolfGame and onCreate set the shared static fields, and exitGame and onDestroy
 * clear them.
 */
package com.melvabex.gsgamewolf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.obronix.common.core.api.NvwaCommonService;
import com.obronix.common.newconnection.api.NewConnectionService;
import com.melvabex.gsbasecomponent.path.GSPathManager;
import com.melvabex.gscommoncomponent.analytics.Analytics;
import com.melvabex.gscommoncomponent.service.SGGameService;
import com.melvabex.gsvoiceroomcomponent.view.dialog.TormeRelInviteFragmentDialog;

import com.melvabex.gscommoncomponent.user.PelneFenSdk;
import app.ui.dialog2.GameDialogParam;
import app.game.model.GameExitNotify;
import app.game.api.GameRepository;
import sdk.platform.conn.api.ChannelMessage;
import sdk.link.conn.observer.ConnObserverDefaults;
import sdk.link.conn.observer.Interceptor2;
import sdk.platform.conn.api.address.HostAddress;
import app.connect.core.channel.event.ConnectionEvent;
import sdk.link.conn.observer.msg.TopicListener;
import app.im.util.CollectionUtils;
import app.connect.ConnFacade;
import app.service.ServiceLocator;
import lib.social.core.login.callback.ActivityResultDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.alibaba.android.arouter.launcher.ARouter;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

public class SgWolf extends Cocos2dxActivity {
    /**
     * Holds serialized messages that arrived while isBackground was true, in arrival order. It is
     * drained by msgObserver on the next foreground message or by FlushBackDataTask after
     * onResume, and it is cleared by exitGame.
     */
    public static List<String> backData = new ArrayList();
    /**
     * Set in startWolfGame and read by onCreate to choose touch, orientation and observer setup;
     * exitGame resets it to 0.
     */
    public static int gType = 0;
    /**
     * The live activity, set in onCreate and nulled by exitGame or onDestroy. The static bridge
     * methods check it, so calls made after exit do nothing.
     */
    public static SgWolf app = null;
    public static boolean isExit;
    /**
     * True between onPause and onResume. While it is set, msgObserver queues messages and the
     * connection callbacks also store their state.
     */
    public static boolean isBackground;
    /**
     * The last connection state seen while paused; only the latest one is kept. onResume replays
     * it through argDataToJS and then clears it.
     */
    public static String connectState;
    /**
     * Resolved from Koin once, when the class loads; onDestroy publishes exit notifications
     * through it.
     */
    public static GameRepository repository = KoinJavaComponent.get(GameRepository.class);
    /**
     * Passes every callback to ConnObserverDefaults except connect failures and connected
     * ConnectionEvents, which it reports to the game script.
     */
    public static Interceptor2 connStateObserver = new Interceptor2() {//观察链接状态的变化
        @Override
        public void onConnecting() {
            ConnObserverDefaults.onConnecting(this);
        }

        @Override
        public void onMessageReceived(ChannelMessage message) {
            ConnObserverDefaults.onMessageReceived(this, message);
        }

        @Override
        public void onChannelActive() {
            ConnObserverDefaults.onChannelActive(this);
        }

        @Override
        public void onDisconnected() {
            ConnObserverDefaults.onDisconnected(this);
        }

        @Override
        public void onChannelInActive() {
            ConnObserverDefaults.onChannelInActive(this);
        }

        @Override
        public void onConnectSuccess(HostAddress host, long id) {
            ConnObserverDefaults.onConnectSuccess(this, host, id);
        }

        @Override
        public void onConnectFailed(Throwable cause, long id) {
            // Skipped once the game is exiting or gone. The script is told right away; when
            // paused, the state is also stored so that onResume replays it.
            if (app != null && !isExit) {
                if (isBackground) {
                    connectState = "onConnectFailed";
                }
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("NativeHelper.connectionState('onConnectFailed')");
                    }
                });
            }
        }

        @Override
        public void onConnectStart(HostAddress host, long id) {
            ConnObserverDefaults.onConnectStart(this, host, id);
        }

        @Override
        public void onUserEvent(Object event) {
            if (event instanceof ConnectionEvent) {//连接socket事件
                // Only events with connected set are reported; any other ConnectionEvent is
                // ignored here.
                if (((ConnectionEvent) event).connected) {
                    if (app != null && !isExit) {
                        if (isBackground) {
                            connectState = "onConnectSuccess";
                        }
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("NativeHelper.connectionState('onConnectSuccess')");
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onExceptionCaught(Throwable cause) {
            ConnObserverDefaults.onExceptionCaught(this, cause);
        }
    };
    /**
     * The room last passed to subscribe; exitGame and onDestroy use it to unsubscribe and then
     * clear it.
     */
    public static String subscribeRoomId;
    /**
     * Rewrites each room message. It keeps only the first ms entry, strips quote characters from
     * user and player nicknames, and lifts that entry's bd and tp to the top level. For example,
     * {"ms":[{"tp":"x","bd":{"user":{"nick":"a'b"}}}]} becomes
     * {"tp":"x","bd":{"user":{"nick":"ab"}}}. Other top-level keys of msg are kept.
     */
    public static TopicListener msgObserver = (msg) -> {
        if (!isExit) {
            JSONArray ms = msg.optJSONArray("ms");
            // Messages without a non-empty ms array skip the rewrite and are forwarded unchanged.
            if (ms != null && ms.length() >= 1) {
                JSONObject msgData = ms.optJSONObject(0);
                JSONObject bd = msgData.optJSONObject("bd");//消息主体
                String type = msgData.optString("tp");//消息的顶级类型
                msg.remove("ms");
                JSONArray nickArr;
                String nick;
                try {
                    JSONObject user;
                    if (bd != null && bd.optJSONObject("user") != null) {
                        user = bd.optJSONObject("user");
                        if (user.has("nick")) {
                            // Quotes are deleted, not escaped, so a nick of O'Ne"il becomes ONeil.
                            nick = user.optString("nick").replaceAll("'", "");
                            nick = nick.replaceAll("\"", "");
                            user.put("nick", nick);
                        }

                        bd.put("user", user);
                    }

                    if (bd != null && bd.has("room")) {
                        JSONObject room = bd.optJSONObject("room");
                        if (room.optJSONArray("players") != null) {
                            nickArr = room.getJSONArray("players");
                            JSONArray copyNickArr = new JSONArray();

                            // Null slots are skipped, but entries are written back at their own
                            // index i. JSONArray.put pads the gaps, so each player keeps its
                            // position.
                            for (int i = 0; i < nickArr.length(); ++i) {
                                if (!nickArr.isNull(i)) {
                                    JSONObject nickContent = nickArr.optJSONObject(i);
                                    if (nickContent.has("nick")) {
                                        String nickStr = nickContent.optString("nick").replaceAll("'", "");
                                        nickStr = nickStr.replaceAll("\"", "");
                                        nickContent.put("nick", nickStr);
                                    }

                                    copyNickArr.put(i, nickContent);
                                }
                            }

                            room.put("players", copyNickArr);
                            bd.put("room", room);
                        }
                    }

                    // The cleaned bd and the type replace any top-level bd and tp that msg already
                    // had.
                    msg.put("bd", bd);
                    msg.put("tp", type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String arg = msg.toString();
            System.out.println("---== connectionData arg ==--- " + arg);
            // While paused, the message is only queued. In the foreground with a non-empty queue,
            // the new message is appended before the flush, so the backlog and the new message are
            // delivered in arrival order.
            if (isBackground) {
                backData.add(arg);
            } else {
                if (!backData.isEmpty()) {
                    backData.add(arg);
                    CollectionUtils.forEach(backData, SgWolf::argDataToJS);
                    backData.clear();
                } else {
                    argDataToJS(arg);
                }
            }


        }

    };
    /**
     * Orientation state reported to the script. It is -1 until known; onConfigurationChanged sets
     * 1 or 2, setOrientation sets 1, 2 or 3, and onDestroy sets 0.
     */
    public static int AppOrientation = -1;

    /**
     * Delivers a string to the game script on the GL thread, and does nothing when app is null.
     * Its callers are msgObserver and FlushBackDataTask with message JSON, and onResume with a
     * stored connection state.
     */
    public static void argDataToJS(String arg) {
        if (app != null) {
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // State names stored in connectState go to connectionState unescaped;
                    // everything else is treated as message JSON for connectionData.
                    if (arg != "onConnectSuccess" && arg != "onConnectFailed") {
                        // escape so the data stays inside the single-quoted JS string
                        String escaped = String.valueOf((Object) arg).replace("\\", "\\\\").replace("'", "\\'");
                        // Backslashes are doubled before quotes are escaped, so the added escape
                        // characters are not doubled again: a'b\c becomes a\'b\\c.
                        Cocos2dxJavascriptJavaBridge.evalString("NativeHelper.connectionData('" + escaped + "')");
                    } else {
                        Cocos2dxJavascriptJavaBridge.evalString("NativeHelper.connectionState('" + arg + "')");
                    }

                }
            });
        }

    }

    //切换横竖屏
    public static void changeOrientation() {
        // Always applies style 1 through setOrientation, which requests orientation 0 and records
        // AppOrientation 2. onCreate uses it for gType 4 and 1002.
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setOrientation(1);
                }
            });
        }

    }

    /**
     * Shows the invite dialog on the UI thread for the given game type, mode and room. When a
     * share target is chosen, the callback forwards the source and share type to
     * SGGameService.share, with type 3 and the room fields as extra data.
     */
    public static void gotoGameInvitePage(final boolean ui, final int gameType, final int gameMode, final String roomId) {
        if (app != null) {
            if (app != null) {
                app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        GameDialogParam.GameParams params = new GameDialogParam.GameParams(1, gameType, gameMode, roomId, 0L);
                        TormeRelInviteFragmentDialog.Companion.show(app.getSupportFragmentManager(),
                                params,
                                new Function1<GameDialogParam.ShareParams, Unit>() {
                                    @Override
                                    public Unit invoke(GameDialogParam.ShareParams shareParams) {

                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("type", "3");
                                        map.put("m_roomType", String.valueOf(shareParams.getGameMode()));
                                        map.put("m_roomId", shareParams.getRoomId());
                                        map.put("g_type", String.valueOf(shareParams.getGameType()));

                                        ARouter.getInstance().navigation(SGGameService.class).share(
                                                app,
                                                shareParams.getSource(),
                                                shareParams.getShareType(),
                                                "",
                                                map);
                                        // Returning null satisfies the Kotlin Function1 whose
                                        // declared result is Unit.
                                        return null;
                                    }
                                });

                    }
                });
            }

        }

    }

    /**
     * This method and the stream, room and mic wrappers after it forward to WolfChatRoom on the UI
     * thread. They do nothing when app is null.
     */
    public static void stopPublishingStream() {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WolfChatRoom.getInstance().stopPublishingStream();
                }
            });
        }

    }

    public static void startPublishingStream() {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WolfChatRoom.getInstance().startPublishingStream();
                }
            });
        }

    }

    public static void stopPlayingStreamByUid(final String uid) {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WolfChatRoom.getInstance().stopPlayingStreamByUid(uid);
                }
            });
        }

    }

    public static void startPlayingStreamByUid(final String uid) {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WolfChatRoom.getInstance().startPlayingStreamByUid(uid);
                }
            });
        }

    }

    public static void loginOutRoom() {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WolfChatRoom.getInstance().logoutCurRoom();
                }
            });
        }

    }

    /**
     * Returns true as soon as the login is posted to the UI thread, not when it succeeds; it
     * returns false only when no activity is live.
     */
    public static boolean loginRoom(final String roomName, final String ticket) {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WolfChatRoom.getInstance().loginRoom(roomName, ticket);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    public static boolean loginRoomNew(final String roomName, final String token) {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WolfChatRoom.getInstance().loginRoomNew(roomName, token);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    public static void openZegoMic(final boolean open) {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WolfChatRoom.getInstance().isEnableMic(open);
                }
            });
        }

    }

    public static void listenSoundLevel(final boolean open) {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WolfChatRoom.getInstance().isStartListenSoundLevel(open);
                }
            });
        }

    }

    public static void openChargePage() {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ARouter.getInstance().navigation(SGGameService.class).jumpToRechargePage();
                }
            });
        }

    }

    public static void openLandscapeChargePage() {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ARouter.getInstance().navigation(SGGameService.class).jumpToLandscapeRechargePage();
                }
            });
        }

    }

    /**
     * The flags are reset at once on the calling thread, so message and connection callbacks stop
     * immediately; teardown of views and services runs on the UI thread. Clearing gameVersion
     * means later error reports carry an empty js_ver.
     */
    public static void exitGame(final String message) {
        if (app != null) {
            isExit = true;
            isBackground = false;
            connectState = null;
            gameVersion = null;
            backData.clear();

            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (message != null && !message.isEmpty()) {
                        ARouter.getInstance().navigation(SGGameService.class).toast(message);
                    }

                    // Called while app is still set. Because this runnable already runs on the UI
                    // thread, runOnUiThread runs unsubscribe's work immediately, before app is
                    // nulled below.
                    if (subscribeRoomId != null) {
                        SgWolf.unsubscribe(subscribeRoomId);
                    }

                    WolfChatRoom.getInstance().logout();

                    if (app != null) {
                        app.finish();
                    }

                    // Clearing app last makes later bridge calls no-ops, and onDestroy then finds
                    // no subscribeRoomId to unsubscribe.
                    gType = 0;
                    app = null;
                    subscribeRoomId = null;
                }
            });
        }

    }

    public static String getAppVersion() {
        return ARouter.getInstance().navigation(SGGameService.class).getVersionName();
    }

    public static int getOrientation() {
        return AppOrientation;
    }

    /**
     * Registers the shared msgObserver for roomId with the filter "*"; unsubscribe removes the
     * same instance.
     */
    public static void registerMessage(final String roomId) {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ServiceLocator.getInstance().getService(NewConnectionService.class).registerMsgDataCenterObserver("*", roomId, msgObserver);
                }
            });
        }
    }

    /**
     * subscribeRoomId is recorded before posting, so exitGame or onDestroy can unsubscribe even if
     * the posted call has not run yet.
     */
    public static void subscribe(String roomId) {
        if (app != null) {
            subscribeRoomId = roomId;
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ServiceLocator.getInstance().getService(NewConnectionService.class).subscribe(roomId);
                }
            });
        }
    }

    /**
     * Removes msgObserver and connStateObserver before leaving the room, so no further messages or
     * states reach the script. Both are removed whatever roomId is passed.
     */
    public static void unsubscribe(String roomId) {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (msgObserver != null) {
                        ServiceLocator.getInstance().getService(NewConnectionService.class).unregisterMsgDataCenterObserver(msgObserver);
                    }

                    if (connStateObserver != null) {
                        ConnFacade.getInstance().getConnectionManager().getConnection().removeObserver(connStateObserver);
                    }

                    ServiceLocator.getInstance().getService(NewConnectionService.class).unsubscribe(roomId);
                }
            });
        }

    }

    /**
     * Posts a SendMessageTask; body must be a JSON object string, or the task prints the error and
     * sends nothing.
     */
    public static void sendMessage(final String type, final String body) {
        if (app != null) {
            app.runOnUiThread(new SendMessageTask(type, body));
        }

    }

    /**
     * Maps a script style to a requested orientation and records it in AppOrientation, using the
     * same 1 and 2 that onConfigurationChanged stores. Style 1 requests 0 and records 2; style 2
     * requests 1 and records 1; style 3 requests 2 and records 3. A style already in effect, or
     * any other style, changes nothing, and the result is always 0.
     */
    @SuppressLint({"SourceLockedOrientationActivity"})
    public static int setOrientation(int style) {
        if (app == null) {
            return 0;
        } else {
            System.out.println("SgWolf--- 调用成功：------------>" + String.valueOf(style));
            if (style == 1) {
                if (AppOrientation == 2) {
                    return 0;
                }

                app.setRequestedOrientation(0);
                AppOrientation = 2;
            } else if (style == 2) {
                if (AppOrientation == 1) {
                    return 0;
                }

                app.setRequestedOrientation(1);
                AppOrientation = 1;
            } else if (style == 3) {
                if (AppOrientation == 3) {
                    return 0;
                }

                app.setRequestedOrientation(2);
                AppOrientation = 3;
            }

            return 0;
        }
    }

    /**
     * Must run before the activity starts, because onCreate reads gType and the script reads
     * m_params through getGameParams. g_type must be a numeric String; otherwise the cast or
     * parseInt throws before anything launches.
     */
    public static void startWolfGame(Context context, HashMap param) {
        Gson gson = new Gson();
        gType = Integer.parseInt((String) param.get("g_type"));
        m_params = gson.toJson(param);
        context.startActivity(new Intent(context, SgWolf.class));
    }

    /**
     * json is parsed into an untyped map, so Gson yields numbers as Double. The map becomes the
     * params of a UM analytics event named eventId.
     */
    public static void commonCall(final String eventId, final String json) {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    HashMap mapTest = new HashMap();
                    HashMap map = gson.fromJson(json, mapTest.getClass());
                    Analytics.Companion.platform(Analytics.Platform.UM).event(eventId).params(map).send();
                }
            });
        }

    }

    public static void openUserHomePage(int uid, int source) {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ARouter.getInstance().navigation(SGGameService.class).openUserHomePage(uid, source + "");
                }
            });
        }

    }

    public static void shareToWechat(final int shareType, final int uid, final String type) {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ARouter.getInstance().navigation(SGGameService.class).share(app, shareType, uid, type);
                }
            });
        }

    }

    public static String getAtomData() {
        return ARouter.getInstance().navigation(SGGameService.class).getAtomUrl();
    }

    /**
     * Parses json the same way as commonCall and hands the map to sendTrackData with the path,
     * type and login flag.
     */
    public static void trackEventData(final String type, final String path, final boolean isLogin, final String json) {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    HashMap mapTest = new HashMap();
                    HashMap map = gson.fromJson(json, mapTest.getClass());
                    ARouter.getInstance().navigation(SGGameService.class).sendTrackData(map, path, type, isLogin);
                }
            });
        }

    }

    /**
     * If there is no connection yet but the user is logged in, onLogin is called first with the
     * user's uid and sid. The connection is then checked again, and the observer is attached only
     * if one exists at that point.
     */
    private void registerConnStateObserver() {
        if (connStateObserver != null) {
            if (ConnFacade.getInstance().getConnectionManager().getConnection() == null && PelneFenSdk.getInstance().isLogin()) {
                ServiceLocator.getInstance().getService(NvwaCommonService.class).onLogin(PelneFenSdk.getInstance().getUserModel().uid, PelneFenSdk.getInstance().getUserModel().sid);
            }

            if (ConnFacade.getInstance().getConnectionManager().getConnection() != null) {
                ConnFacade.getInstance().getConnectionManager().getConnection().addObserver(connStateObserver);
            }

        }
    }

    /**
     * JSON of the launch parameters from startWolfGame. getGameParams returns it to the script,
     * and onDestroy reads it once more before clearing it.
     */
    public static String m_params = null;

    public static String getGameParams() {
        return m_params;
    }

    public static String gameVersion;

    /**
     * The stored value becomes js_ver in cocosJSException reports.
     */
    public static void setGameJSVersion(String version) {
        gameVersion = version;
    }

    /**
     * Builds one &-joined key=value string from the native version, the game type reported by
     * SGGameService, the error location, the JS version, and the script's message and stack. The
     * same string goes to both bugReportError and umError.
     */
    @Override
    public void cocosJSException(final String errorLocation, final String message, final String stack) {
        int gameType = ARouter.getInstance().navigation(SGGameService.class).gameType();
        String javaVer = ARouter.getInstance().navigation(SGGameService.class).getVersionName();
        String jsVer = null == gameVersion ? "" : gameVersion;
        String content = "g_ver=" + javaVer + "&g_type=" + gameType + "&location=" + errorLocation + "&js_ver=" + jsVer + "&message=" + message + "&stack=" + stack;
        ARouter.getInstance().navigation(SGGameService.class).bugReportError(content);
        ARouter.getInstance().navigation(SGGameService.class).umError(content);
    }

    /**
     * app is set before afterInit and the rest of setup, so static bridge calls from the script
     * find a live activity. isExit and isBackground are reset because they may still hold values
     * from an earlier game.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        app = this;
        afterInit();
        isExit = false;
        isBackground = false;
        WolfChatRoom.getInstance().setZegoSDKContext(this);
        WolfChatRoom.getInstance().initZegoSDK();
        // Set true here and false again in onDestroy.
        ARouter.getInstance().navigation(SGGameService.class).setGameState(true);

        // gType 2 to 1000 registers the connection observer, except 4, which enables multi-touch
        // and calls changeOrientation. 1001 enables multi-touch only, 1002 only changes
        // orientation, and 0, 1 or other values do neither.
        if (gType > 1 && gType <= 1000) {
            if (gType == 4) {
                app.openMutilTouch();
                changeOrientation();
            } else {
                registerConnStateObserver();
            }
        } else {
            if (gType == 1001) {
                app.openMutilTouch();
            } else if (gType == 1002) {
                changeOrientation();
            }
        }

    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // The arguments are the red, green, blue, alpha, depth and stencil sizes: a 5-6-5 colour
        // buffer without alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key (KeyEvent.KEYCODE_BACK, 4) is always consumed. The script's handleNavBack
        // runs once per press, on release (ACTION_UP, 1), and only while app is set.
        if (event.getKeyCode() == 4) {
            if (app != null) {
                if (event.getAction() == 1) {
                    app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("UIUtils.handleNavBack()");
                        }
                    });
                }
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Writes the static field through the instance. Like the initial -1, 0 matches none of the
        // states setOrientation checks.
        this.AppOrientation = 0;
        ARouter.getInstance().navigation(SGGameService.class).setGameState(false);

        // For a launch with a nonzero a_type, publishes a GameExitNotify for voice_room_id,
        // flagging whether the current user is voice_room_creator_id. Missing keys read as 0 or an
        // empty string, and parse errors are only printed.
        if (m_params != null) {
            try {
                JSONObject jsonObject = new JSONObject(m_params);
                long roomOwnerUid = jsonObject.optLong("voice_room_creator_id");
                String roomId = jsonObject.optString("voice_room_id");
                long userId = PelneFenSdk.getInstance().getUid();
                if (jsonObject.optInt("a_type") != 0)
                    repository.getTaskSchemeSubject().onNext(new GameExitNotify(roomId, (userId == roomOwnerUid ? true : false), roomOwnerUid));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        m_params = null;
        // Handles exits that bypass exitGame; after exitGame, subscribeRoomId is already null.
        // This must run before app is nulled, because unsubscribe checks app.
        if (subscribeRoomId != null) {
            unsubscribe(subscribeRoomId);
            subscribeRoomId = null;
        }
        app = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the activity as paused, so msgObserver queues messages and the connection
        // callbacks store state. The published audio stream stops and the screen may turn off.
        isBackground = true;
        WolfChatRoom.getInstance().stopPublishingStream();
        this.setKeepScreenOn(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        GSPathManager.Companion.getInstance().onResume(this);
        isBackground = false;

        // Replays the state stored while paused, ahead of the queued messages.
        if (connectState != null) {
            argDataToJS(connectState);
            connectState = null;
        }

        // FlushBackDataTask flushes the queue 100 ms later on a Timer thread. A message arriving
        // in between finds the queue non-empty, so msgObserver sends it after the backlog, and the
        // task then finds nothing left.
        if (!backData.isEmpty()) {
            Timer flushDataTime = new Timer();
            flushDataTime.schedule(new FlushBackDataTask(this), 100L);
        }

        this.setKeepScreenOn(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stores the platform orientation (1 or 2) in AppOrientation, so getOrientation also
        // reflects rotations not requested through setOrientation; other values leave it
        // unchanged.
        int ori = newConfig.orientation;
        String message = "SgWolf--- AppActivity 提示：---->";
        if (ori == 2) {
            AppOrientation = ori;
            message = "SgWolf--- AppActivity 提示：---->" + "横屏";
        } else if (ori == 1) {
            AppOrientation = ori;
            message = "SgWolf--- AppActivity 提示：---->" + "竖屏";
        }

        System.out.println(">>>>>>>>>>>>>>>" + message + "<<<<<<<<<<<");
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
