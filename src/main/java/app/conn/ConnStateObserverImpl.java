/*
 * Writes one log line under a single tag for each connection lifecycle callback of the link layer,
 * and changes no state. ConnectionServiceImpl installs a new instance as the interceptor whenever
 * its caller passes null, so connection events are always logged.
 */
package app.conn;

import com.obronix.common.baselibcomponent.utils.GsonManager;

import app.log.Logger;
import sdk.platform.conn.api.ChannelMessage;
import sdk.link.conn.observer.Interceptor2;
import sdk.platform.conn.api.address.HostAddress;

public class ConnStateObserverImpl implements Interceptor2 {

  public static final String TAG = "ConnStateObserver";

  @Override
  public void onConnectStart() {
    Logger.info(TAG, "onConnectStart", new Object[0]);
  }

  @Override
  public void onConnectFailed(Throwable cause, long durt) {
    // The cause must be non-null because its message is read. A null message prints as the text
    // "null", and the duration is logged as the cost without unit conversion.
    Logger.info(TAG, "onConnectFailed--->cause:" + cause.getMessage() + "--->cost:" + durt, new Object[0]);
  }

  @Override
  public void onConnectSuccess(HostAddress addr, long durt) {
    // The address must be non-null because toString is called on it directly.
    Logger.info(TAG, "onConnectSuccess--->addr:" + addr.toString() + "--->cost:" + durt, new Object[0]);
  }

  @Override
  public void onConnectCanceled(HostAddress addr, long durt) {
    Logger.info(TAG, "onConnectCanceled--->addr:" + addr.toString() + "--->cost:" + durt, new Object[0]);
  }

  @Override
  public void onChannelActive() {
    Logger.info(TAG, "onChannelActive", new Object[0]);
  }

  @Override
  public void onChannelInActive() {
    Logger.info(TAG, "onChannelInActive", new Object[0]);
  }

  @Override
  public void onExceptionCaught(Throwable cause) {
    Logger.info(TAG, "onExceptionCaught--->" + "cause:" + cause.getMessage(), new Object[0]);
  }

  @Override
  public void onUserEvent(Object event) {
    // The event is serialized to JSON with the shared Gson instance, so what gets logged depends
    // on its fields and not on its toString.
    Logger.info(TAG, "onUserEvent--->" + "event:" + GsonManager.getInstance().toJson(event), new Object[0]);
  }

  @Override
  public void onChannelRead(ChannelMessage message) {
    Logger.info(TAG, "onChannelRead--->msg:" + message.toString(), new Object[0]);
  }

  @Override
  public void onShutdown() {
    Logger.info(TAG, "onShutdown", new Object[0]);
  }
}
