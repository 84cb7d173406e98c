/*
 * Receives pushed data from the long connection and hands it out to registered listeners. The
 * singleton owns one DownstreamObserver, which registerObserver gives to the NewConnectionService
 * obtained from ServiceLocator. That observer splits each push into topic and body pairs, and
 * notifyListeners passes each pair to every listener in the order the listeners were added.
 * Listeners get nothing until registerObserver has been called.
 */
package app.im.longconnection;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obronix.common.newconnection.api.NewConnectionService;
import com.obronix.common.newimcomponent.api.listener.ImLongConnectionListener;

import sdk.link.conn.observer.msg.TopicListener;
import app.service.ServiceLocator;
import app.log.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * IM长连接推送监听管理
 * 注册长连接topic 监听接口，派发消息。
 *
 */
public class ImLongConnectionManager {

    private DownstreamObserver observer = new DownstreamObserver();
    /**
     * Tracks whether the observer is currently handed to the service, so repeated register or
     * unregister calls do nothing.
     */
    private boolean registered = false;

    /**
     * CopyOnWriteArrayList lets notifyListeners iterate while listeners are added or removed; each
     * loop walks a snapshot, so a listener removed during a dispatch still gets that message.
     */
    private List<ImLongConnectionListener> listeners = new CopyOnWriteArrayList<>();

    private static class InstanceHolder{
        private static final ImLongConnectionManager INSTANCE = new ImLongConnectionManager();
        public static ImLongConnectionManager getInstance(){
            return INSTANCE;
        }
    }

    public static ImLongConnectionManager getInstance(){
        return InstanceHolder.getInstance();
    }

    private ImLongConnectionManager(){
    }

    /**
     * 注册长连接观察者
     */
    public void registerObserver(){
        if (!registered){
            ServiceLocator.getInstance().getService(NewConnectionService.class).registerMsgDataCenterObserver(observer);
            registered = true;
        }
    }

    /**
     * 注销长连接观察者
     */
    public void unregisterObserver(){
        if (registered){
            ServiceLocator.getInstance().getService(NewConnectionService.class).unregisterMsgDataCenterObserver(observer);
            registered = false;
        }
    }

    /**
     * 移除下行监听
     */
    public void removeListener(ImLongConnectionListener listener){
        listeners.remove(listener);
    }

    /**
     * 添加下行消息监听，相同的对象只会添加一次
     */
    public void addListener(ImLongConnectionListener listener){
        // The duplicate check uses equals, so adding the same listener twice still gives one call
        // per message.
        if (!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    /**
     * 长连接下行数据分发，只要长连接能收到的消息都会进行分发
     */
    private class DownstreamObserver implements TopicListener{

        @Override
        public void onNewMsg(JSONObject jsonObject) {
            //jsonObject 数据格式为 {"ms"：[{"tp":"topic_name","bd":{}}]}
            Logger.e("NvwaImSdk", "ImLongConnectManager 收到的下行, 数据："+jsonObject.toString());
            // A push without an "ms" array is ignored as a whole.
            JSONArray msgList = jsonObject.optJSONArray("ms");
            if (msgList == null){
                return;
            }
            for (int i = 0;i < msgList.length();i++){
                JSONObject message = msgList.optJSONObject(i);
                if (message == null){
                    continue;
                }
                // optString returns an empty string, not null, when "tp" is missing, so such a
                // message still reaches listeners with an empty topic.
                String tp = message.optString("tp");
                // A missing or non-object "bd" becomes null and is passed to listeners as null.
                JSONObject bd = message.optJSONObject("bd");
                if (tp != null){
                    notifyListeners(tp,bd);
                }
            }
        }
    }

    /**
     * 派发数据到订阅接口
     */
    private void notifyListeners(@NonNull String tp, @Nullable JSONObject bd){
        Log.d("ImLongConnection", "IM 收到的下行消息： tp："+tp +"    bd: "+(bd != null ? bd.toString():"null")
                +"   时间："+System.currentTimeMillis());
        for (ImLongConnectionListener listener:listeners){
            listener.onNewMsg(tp,bd);
        }
    }
}
