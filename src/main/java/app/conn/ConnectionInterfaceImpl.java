/*
 * Fans long-connection messages out to many listeners through one adapter. Each registerConnection
 * call adds the caller to the list and registers the adapter with the connection interface held by
 * ConnImplManager. Every message the adapter receives is passed to dispatchMessage, which hands it
 * to each listener in registration order.
 */
package app.conn;

import com.obronix.common.newconnection.api.ConnImplManager;
import com.obronix.common.newconnection.api.ConnectionInterface;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;
import com.obronix.common.newconnection.api.listener.ConnMsgListener;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * 长链接消息回调接口实现
 */
public class ConnectionInterfaceImpl implements ConnectionInterface {

  public ArrayList<ConnMsgListener> listeners = new ArrayList<>();

  public ConnMsgListenerAdapter connectionListener = new ConnMsgListenerAdapter();

  public ConnMsgListenerAdapter getConnectionListener() {
    return connectionListener;
  }

  @Override
  public void registerConnection(ConnMsgListener connectionObserver) {
    // There is no duplicate check, so a listener registered twice receives every message twice.
    listeners.add(connectionObserver);

    ConnImplManager.getInstance().getConnectionInterface()
      .registerConnection(getConnectionListener());
  }

  private void clearListeners() {
    listeners.clear();
  }

  public class ConnMsgListenerAdapter implements ConnMsgListener {

    public ConnMsgListenerAdapter() {

    }

    @Override
    public void onHandleMessage(String topic, @NonNull MsgItemResEntity msgEntity) {
      dispatchMessage(topic, msgEntity);
    }
  }

  public void dispatchMessage(String topic, MsgItemResEntity data) {
    for (ConnMsgListener listener : listeners) {
      listener.onHandleMessage(topic, data);
    }
  }
}
