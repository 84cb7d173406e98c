/*
 * Declares the operations of the common messaging service: setup from an NvwaConfigBuilder, login
 * and logout, topic subscription and history sync, sending JSON messages with a callback, and
 * observers for topic messages and connection state.
 */
package com.obronix.common.core.api;

import android.app.Application;

import androidx.annotation.NonNull;

import sdk.link.conn.observer.Interceptor2;
import sdk.link.conn.observer.msg.TopicListener;
import sdk.link.conn.send.callback.SendCallback;

import org.json.JSONObject;

public interface NvwaCommonService {
  void setConnRefreshConfigData(Application app, NvwaConfigBuilder config);

  void startRefreshConfig();

  void onLogin(long userId, String userPass);

  void logout();

  void registerMsgDataCenterObserver(
      @NonNull final String topicId,
      @NonNull final String orign,
      @NonNull final TopicListener topicListener);

  /**
   * Removal takes only the listener, not the topic or origin it was registered with.
   */
  void unregisterMsgDataCenterObserver(@NonNull final TopicListener topicListener);

  boolean isAvailable();

  void init(@NonNull Application app, NvwaConfigBuilder config);

  void subscribe(String topic);

  void unsubscribe(String topic);

  void syncHistoryMsg(String topic);


  void sendMessage(JSONObject object,final SendCallback sendCallback);

  void registerConnStateObserver(@NonNull Interceptor2 connStateObserver);

  void unRegisterConnStateObserver(@NonNull Interceptor2 connStateObserver);

  void clearCache();
}
