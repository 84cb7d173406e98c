/*
 * Turns raw message strings pushed by the room connection into typed T objects and fans them out
 * to registered Dispatcher instances. registerConnectionDataSource hands a callback to a
 * RoomMessageListener. Each incoming string goes through intercept, which converts it with the
 * Gson interceptor built in the constructor and passes it through each DataInterceptor in
 * insertion order. The result is then sent to every Dispatcher. The interceptor and dispatcher
 * lists are shared by all these paths, and a room-destroy event empties the dispatcher list.
 */
package app.room.sdk;

import com.google.gson.Gson;
import com.obronix.common.baselibcomponent.dispatcher.Dispatcher;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.interceptor.DataInterceptor;
import com.obronix.common.baselibcomponent.interceptor.GsonConverterInterceptor;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于分发socket服务器推送的消息
 *
 */
public abstract class BaseMessageDispatcher<T> {
    public List<DataInterceptor<T>> interceptorList = new ArrayList<>();
    public List<Dispatcher> dispatcherList = new ArrayList<>();
    /**
     * Built only when a constructor receives a non-null class or type; intercept uses it as the
     * first conversion step.
     */
    public GsonConverterInterceptor<T> gsonConvertInterceptor;

    public BaseMessageDispatcher(Class<T> clazz) {
        if (clazz != null) {
            this.gsonConvertInterceptor = new GsonConverterInterceptor<>(clazz);
        }
    }

    public BaseMessageDispatcher(Type type) {
        if (type != null) {
            this.gsonConvertInterceptor = new GsonConverterInterceptor<>(type);
        }
    }

    public void addInterceptor(DataInterceptor interceptor) {
        // Duplicates, judged by equals, are skipped, so one interceptor never runs twice for the
        // same message.
        if (!interceptorList.contains(interceptor)) {
            interceptorList.add(interceptor);
        }
    }

    /**
     * 进行错误事件分发
     * @param error 错误事件
     */
    public void dispatch(NvwaError error) {
        for (Dispatcher dispatcher : dispatcherList) {
            dispatcher.dispatch(error);
        }
    }

    /**
     * 进行事件分发
     *
     * @param data 过滤后的业务消息实体
     */
    public void dispatch(T data) {
        for (Dispatcher dispatcher : dispatcherList) {
            dispatcher.dispatch(data);
        }
    }

    /**
     * 分发不带消息体的事件
     */
    public void dispatch() {
        for (Dispatcher dispatcher : dispatcherList) {
            dispatcher.dispatch();
        }
    }

    /**
     * 经过拦截器对connection-Server推送的消息实体进行拦截过滤并解析
     *
     * @param msgBody 原始消息体
     */
    public void intercept(String msgBody) {
        T data = gsonConvertInterceptor.intercept(msgBody);
        for (DataInterceptor<T> interceptor : interceptorList) {
            // Each interceptor receives the previous one's output, so the order of addInterceptor
            // calls decides the chain.
            data = interceptor.intercept(data);
        }

        dispatch(data);
    }

    /**
     * 对事件派发器进行监听，采用观察者模式
     *
     * @param listener Connection 消息派发接口
     */
    public void registerConnectionDataSource(RoomMessageListener listener) {
        listener.setListener(new RoomMessageListener.RoomMessageCallback() {
            @Override
            public void onRoomDestroyed() {
                // Clears dispatchers but not interceptors; dispatchers must be added again through
                // setDispatcher to receive later messages.
                dispatcherList.clear();
            }

            @Override
            public void onNewConnectionMsg(String msg) {
                intercept(msg);
            }
        });
    }

    public void setDispatcher(Dispatcher dispatcher) {
        if (dispatcher != null) {
            this.dispatcherList.add(dispatcher);
        }
    }

    public String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
