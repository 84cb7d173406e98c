/*
 * Subscribes one observer to the connection service's message data center and passes each incoming
 * message on to the listeners kept here. The observer reads the batch array under "ms" and takes
 * each item's "tp" type and optional "bd" body. deliver then hands that pair to every listener in
 * the order the listeners were added. register and unregister are guarded by the registered flag,
 * so repeated calls attach or detach the observer only once, and callers share one instance
 * through getInstance.
 */
package app.msg;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obronix.common.newconnection.api.NewConnectionService;

import sdk.link.conn.observer.msg.TopicListener;
import app.service.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 负责管理长连接
 */
public class LongConnectManager {

    public static class SingletonHolder {
        public static final LongConnectManager INSTANCE = new LongConnectManager();

        public static LongConnectManager get() {
            return INSTANCE;
        }
    }

    public static LongConnectManager getInstance() {
        return SingletonHolder.get();
    }

    /**
     * The same observer object is passed to register and unregister, so the service can match it
     * when detaching.
     */
    public MsgObserver observer = new MsgObserver();

    public boolean registered = false;

    /**
     * deliver walks this list on the thread that called onNewMsg, in insertion order.
     */
    public List<OnNewMsgListener> listeners = new ArrayList<>();

    public LongConnectManager() {
    }

    public void register() {
        if (!registered) {
            ServiceLocator.getInstance().getService(NewConnectionService.class).registerMsgDataCenterObserver(observer);
            registered = true;
        }
    }


    public void unregister() {
        if (registered) {
            ServiceLocator.getInstance().getService(NewConnectionService.class).unregisterMsgDataCenterObserver(observer);
            registered = false;
        }
    }


    public class MsgObserver implements TopicListener {

        @Override
        public void onNewMsg(JSONObject msg) {
            // A message without an "ms" array, and array entries that are not objects, are skipped
            // silently; an item without "bd" still goes out with a null body.
            JSONArray array = msg.optJSONArray("ms");
            if (null != array) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (null != item) {
                        String tp = item.optString("tp");
                        JSONObject bd = item.optJSONObject("bd");
                        if (null != tp) {
                            deliver(tp, bd);
                        }
                    }
                }

            }
        }
    }

    public void removeListener(OnNewMsgListener listener){
        listeners.remove(listener);
    }

    /**
     * Only an instance already in the list is skipped, so each listener is notified at most once
     * per item.
     */
    public void addListener(OnNewMsgListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void deliver(@NonNull String tp, @Nullable JSONObject bd) {
        Log.d("LongConnectManager", "IM 收到的下行消息： tp：" + tp + "    bd: " + bd + "   时间：" + System.currentTimeMillis());
        for (OnNewMsgListener listener : listeners) {
            listener.onNewMsg(tp, bd);
        }
    }


    public interface OnNewMsgListener {

        void onNewMsg(@NonNull String tp, @Nullable JSONObject bd);

    }

}
