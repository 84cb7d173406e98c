/*
 * Abstract contract for the JavaScript bridge: registering and removing native handlers by action
 * name, calling a handler in the page, and opening an activity, together with the three callback
 * types used for results, replies and incoming messages.
 */
package web.inke.bridge;

import android.content.Context;

import com.melvabex.web.inke.InKeH5ActivityParams;
import com.melvabex.web.inke.InKeJsException;

public abstract class JsBridgeApi {
    public JsBridgeApi() {
    }

    public abstract void registerLocalHandler(String action, MessageHandler handler) throws InKeJsException;

    public abstract void unregisterLocalHandler(String action) throws InKeJsException;

    public abstract void registerGlobalHandler(String action, MessageHandler handler) throws InKeJsException;

    public abstract void callHandler(String jsBackData);




    public abstract void unregisterGlobalHandler(String action) throws InKeJsException;

    public abstract void openActivity(Context context, InKeH5ActivityParams inKeH5ActivityParams);

    public interface ResultCallback {
        void onResult(Object data);
    }

    public interface ResponseCallback {
        void onResponse(Object data);
    }

    /**
     * A handler receives the data sent by the page and a ResponseCallback that it may call with
     * its reply.
     */
    public interface MessageHandler {
        void handle(Object data, ResponseCallback callback);
    }
}
