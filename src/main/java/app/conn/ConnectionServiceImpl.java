/*
 * Implements NewConnectionService mostly by forwarding to ConnFacade, LogHelper and the config
 * helpers. init must come first. It builds the facade with the user's session, user-info provider,
 * trackers and interceptor, then initializes ConnConfigHelper and registers a connectivity
 * receiver. Subscriptions, history sync and plain sends go through static LogHelper calls.
 * Availability and state-observer registration go through the facade's current Connection and do
 * nothing when there is none. setConnRefreshConfigData repeats the facade build but hands uid and
 * device id to the refresh executor instead.
 */
package app.conn;

import static android.content.ContentValues.TAG;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.google.gson.Gson;
import com.wellara.conn.adapter.track.TrackCa;
import com.wellara.conn.conn.NetworkAvailableReceiver;

import lib.sdk.conn.link.callback.ConnCallback;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.utils.GsonManager;
import com.obronix.common.newconnection.api.NewConnConfigRefreshExecutor;
import com.obronix.common.newconnection.api.NewConnectionService;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.atom.core.AtomSdk;
import solmevan.SolmeVanManager;
import sdk.link.conn.observer.Interceptor2;
import sdk.platform.conn.api.message.MsgType;
import sdk.platform.conn.api.session.SessionInfo;
import sdk.link.conn.observer.msg.TopicListener;
import app.connect.core.client.Connection;
import sdk.platform.conn.entry.LogHelper;
import sdk.platform.conn.entry.config.ConnConfigHelper;
import sdk.platform.conn.entry.config.ConnEventTracker;
import sdk.platform.conn.request.model.MessageListener;
import sdk.platform.conn.request.model.ResponseCallback;
import app.connect.ConnFacade;
import app.service.ServiceLocator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 长链接模块对外暴露接口实现
 */
public class ConnectionServiceImpl implements NewConnectionService {


  @Override
  public void init(long uid, Application app, String deviceId, Interceptor2 interceptor2) {
    // This is set before the facade is built, the same order setConnRefreshConfigData uses.
    SolmeVanManager.getInstance().setContext(app);

    // The user-info provider is a lambda, so the AtomSdk params body is serialized each time it is
    // invoked and not captured once here. A null interceptor falls back to a new
    // ConnStateObserverImpl.
    ConnFacade.getInstance().builder().sessionInfo(SessionInfo.of(uid))
      .userInfoProvider(() -> AtomSdk.getInstance().getParams().getBody().toJson())
      .eventTracker(new ConnEventTracker())
      .tracker(new TrackCa())
      .interceptor(interceptor2 == null ? new ConnStateObserverImpl() : interceptor2)
      .build(app);
    ConnConfigHelper.getInstance().init(app, deviceId, uid);
    // Reconnects the link when the network comes back, and drops it when the network goes.
    NetworkAvailableReceiver receiver = new NetworkAvailableReceiver();
    // The callback is bound to this uid, so a later init for another user needs its own receiver.
    receiver.setCallback(new ConnCallback(uid));
    app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  /**
   * 开启
   */
  @Override
  public void start(long uid) {
    LogHelper.start(uid);
  }

  /**
   * 结束
   */
  @Override
  public void stop() {
    LogHelper.stop();
  }

  /**
   * 订阅主题
   */
  @Override
  public void subscribe(String topics) {
    // Any exception from subscribing is swallowed and printed. unsubscribe and syncHistoryMsg let
    // exceptions reach the caller.
    try {
      LogHelper.subscribe(topics);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 取消订阅指定主题
   */
  @Override
  public void unsubscribe(String topics) {
    LogHelper.unsubscribe(topics);
  }

  /**
   * 重新同步历史消息
   */
  @Override
  public void syncHistoryMsg(String topic) {
    LogHelper.syncHistory(topic);
  }

  @Override
  public void send(JSONObject json) {
    // With a null callback, the result of the send is not reported to anyone.
    send(json, null);
  }

  /**
   * 发送消息 json
   */
  @Override
  public void send(JSONObject json, ResponseCallback callback) {
    // TAG is the one statically imported from ContentValues, not a tag defined by this class.
    Log.d(TAG, "要发送的长连接消息 sendJson: " + json);
    LogHelper.send(json, callback);
  }

  @Override
  public void send(String roomId, String msgType, BaseDataEntity bodyEntity,
                   ResponseCallback callback) {
    try {
      Gson gson = GsonManager.getInstance();

      // The body is wrapped with a Broadcast addressed to roomId. It is turned into a JSON string
      // with the shared Gson and then parsed back into a JSONObject.
      ConnMessageEntity connMessageEntity =
        new ConnMessageEntity(new ConnMessageEntity.Broadcast(roomId), msgType, bodyEntity);

      String jSON = gson.toJson(connMessageEntity);

      // The send goes through whichever NewConnectionService the ServiceLocator returns, not
      // directly through this instance's two-argument send.
      ServiceLocator.getInstance().get(NewConnectionService.class)
        .send(new JSONObject(jSON), new ResponseCallback() {

          @Override
          public void onSuccess(JSONObject body) {
            // A null callback is tolerated here; results are only forwarded when one was given.
            if (callback != null) {
              callback.onSuccess(body);
            }
          }

          @Override
          public void onFail(int errorCode, @Nullable Throwable throwable) {
            if (callback != null) {
              callback.onFail(errorCode, throwable);
            }
          }
        });

    } catch (JSONException e) {
      // A parse failure stops the send before it starts, and the callback is never invoked.
      e.printStackTrace();
    }
  }

  /**
   * 不带重试的发送
   *
   * @param jsonObject 要发送的消息
   */
  @Override
  public void sendWithoutRetry(JSONObject jsonObject, ResponseCallback responseCallback) {
    Log.d(TAG, "要发送的长连接消息 sendWithoutRetry: " + jsonObject);
    // This builds a SEND-type listener that carries the payload and the callback. It is registered
    // on the facade instead of going through LogHelper.send.
    MessageListener listener = MessageListener.newBuilder(
      MsgType.SEND, jsonObject
    ).listener(responseCallback).build();
    ConnFacade.getInstance().registerListener(listener);
  }

  @Override
  public void registerMsgDataCenterObserver(@NonNull TopicListener listener) {
    // This is the same registration as the three-argument overload, with topic and user id both
    // passed as empty strings.
    LogHelper.addTopicListener("", "", listener);
  }

  @Override
  public void registerMsgDataCenterObserver(@NonNull String topic,
                                            @NonNull String userId,
                                            @NonNull TopicListener listener) {
    LogHelper.addTopicListener(topic, userId, listener);
  }

  @Override
  public void unregisterMsgDataCenterObserver(@NonNull TopicListener listener) {
    LogHelper.removeTopicListener(listener);
  }

  @Override
  public boolean isAvailable() {
    // This returns false when the facade has no connection object yet, not only when a connection
    // exists but is down.
    Connection connection = ConnFacade.getInstance().getConnectionManager().getConnection();
    if (connection != null) {
      return connection.isConnected();
    }
    return false;
  }

  @Override
  public void registerConnStateObserver(@NonNull Interceptor2 observer) {
    Connection connection = ConnFacade.getInstance().getConnectionManager().getConnection();
    // With no current connection, the observer is dropped and not kept here for a later
    // connection.
    if (connection != null) {
      connection.addObserver(observer);
    }
  }

  @Override
  public void unRegisterConnStateObserver(@NonNull Interceptor2 observer) {
    Connection connection = ConnFacade.getInstance().getConnectionManager().getConnection();
    if (connection != null) {
      connection.removeObserver(observer);
    }
  }

  @Override
  public void clearCache() {
    // Clearing the cache re-runs the facade's module initialization.
    ConnFacade.getInstance().initModules();
  }

  @Override
  public void setConnRefreshConfigData(Application app, long uid,
                                       String deviceId,
                                       Interceptor2 interceptor2) {
    SolmeVanManager.getInstance().setContext(app);

    // This is the same facade build as init, but it skips ConnConfigHelper and the network
    // receiver.
    ConnFacade.getInstance().builder().sessionInfo(SessionInfo.of(uid))
      .userInfoProvider(() -> AtomSdk.getInstance().getParams().getBody().toJson())
      .eventTracker(new ConnEventTracker())
      .tracker(new TrackCa())
      .interceptor(interceptor2 == null ? new ConnStateObserverImpl() : interceptor2)
      .build(app);

    // Stores uid and device id in the executor that startRefreshConfig later triggers.
    NewConnConfigRefreshExecutor.getInstance().setConnData(uid, deviceId);
  }

  @Override
  public void startRefreshConfig() {
    NewConnConfigRefreshExecutor.getInstance().startRefreshConfig();
  }

}
