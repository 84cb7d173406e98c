/*
 * Default JsBridgeApi that forwards every registration, removal and handler call to the shared
 * JsBridgeDispatcher singleton, so handlers registered through any instance end up in the same
 * maps. Exceptions from the dispatcher reach the caller unchanged, and openActivity does nothing.
 */
package web.inke.bridge;

import android.content.Context;

import com.melvabex.web.inke.InKeH5ActivityParams;
import com.melvabex.web.inke.InKeJsException;

public class DefaultJsBridge extends JsBridgeApi {

    public static final String TAG = JsBridgeApi.class.getSimpleName();

    public DefaultJsBridge() {
    }

    @Override
    public void registerLocalHandler(String action, MessageHandler handler) throws InKeJsException {
        JsBridgeDispatcher.getInstance().registerLocalHandler(action, handler);
    }

    @Override
    public void unregisterLocalHandler(String action) throws InKeJsException {
        JsBridgeDispatcher.getInstance().unregisterLocalHandler(action);
    }

    @Override
    public void registerGlobalHandler(String action, MessageHandler handler) throws InKeJsException {
        JsBridgeDispatcher.getInstance().registerGlobalHandler(action, handler);
    }

    @Override
    public void callHandler(String action) {
        // Sends with no data and a null callback; when a client is attached, this overwrites the
        // dispatcher's pending callback with null, so any reply from the page is dropped.
        JsBridgeDispatcher.getInstance().sendAction(action, (Object) null, (ResultCallback) null);
    }



    @Override
    public void unregisterGlobalHandler(String action) throws InKeJsException {
        JsBridgeDispatcher.getInstance().unregisterGlobalHandler(action);
    }

    @Override
    public void openActivity(Context context, InKeH5ActivityParams inKeH5ActivityParams) {

    }
}
