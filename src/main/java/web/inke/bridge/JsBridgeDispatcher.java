/*
 * Process-wide registry and router between native message handlers and up to three
 * WVJBWebViewClient slots. Handlers live in two maps keyed by action name, local and global.
 * Through the register methods an action sits in only one of the two maps, and it must equal a
 * value declared in JsApiConstants. Handlers are copied onto a client only when that client is
 * set, so a handler registered later does not reach an already attached client until that client
 * is set again. Outgoing data goes to the attached clients, and one shared pendingCallback
 * receives the first reply and is then cleared.
 */
package web.inke.bridge;

import android.text.TextUtils;

import com.melvabex.web.inke.InKeJsException;
import com.melvabex.web.inke.WVJBWebViewClient;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JsBridgeDispatcher {
    public final String TAG = JsBridgeDispatcher.class.getSimpleName();
    /**
     * getInstance writes this under the class lock and destroy sets it back to null, so the next
     * getInstance builds a new dispatcher with empty maps.
     */
    public static volatile JsBridgeDispatcher instance;
    public WVJBWebViewClient primaryClient;
    public WVJBWebViewClient secondaryClient;
    public WVJBWebViewClient tertiaryClient;
    /**
     * Every send overwrites this field, so when sends overlap only the callback stored last is
     * delivered, and it goes to whichever reply arrives first.
     */
    public JsBridgeApi.ResultCallback pendingCallback;
    /**
     * Both maps are concurrent, so registering on one thread while a set method iterates on
     * another does not throw ConcurrentModificationException.
     */
    public ConcurrentHashMap<String, JsBridgeApi.MessageHandler> localHandlers = new ConcurrentHashMap();
    public ConcurrentHashMap<String, JsBridgeApi.MessageHandler> globalHandlers = new ConcurrentHashMap();

    /**
     * Double-checked locking on the volatile field creates a single instance lazily, even when
     * several threads make the first call at once.
     */
    public static JsBridgeDispatcher getInstance() {
        if (instance == null) {
            synchronized (JsBridgeDispatcher.class) {
                if (instance == null) {
                    instance = new JsBridgeDispatcher();
                }
            }
        }

        return instance;
    }

    public void setPrimaryClient(WVJBWebViewClient client) {
        if (client != null) {
            this.primaryClient = client;
            // Global handlers are copied onto the client first and local ones second; a null
            // client is ignored and leaves the current one in place.
            Iterator iterator = this.globalHandlers.entrySet().iterator();

            Map.Entry entry;
            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                final String action = (String) entry.getKey();
                final JsBridgeApi.MessageHandler value = (JsBridgeApi.MessageHandler) entry.getValue();
                // The wrapper captures the handler present at attach time, so replacing or
                // removing that handler later does not change what this client calls.
                this.primaryClient.registerHandler(action, new WVJBWebViewClient.MessageHandler() {
                    @Override
                    public void handle(Object data, JsBridgeApi.ResponseCallback callback) {
                        if (value != null) {
                            value.handle(data, callback);
                        }

                    }
                });
            }

            iterator = this.localHandlers.entrySet().iterator();

            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                final String action = (String) entry.getKey();
                final JsBridgeApi.MessageHandler value = (JsBridgeApi.MessageHandler) entry.getValue();
                this.primaryClient.registerHandler(action, new WVJBWebViewClient.MessageHandler() {
                    @Override
                    public void handle(Object data, JsBridgeApi.ResponseCallback callback) {
                        if (value != null) {
                            value.handle(data, callback);
                        }

                    }
                });
            }
        }

    }

    /**
     * Same copying as setPrimaryClient, for the second slot.
     */
    public void setSecondaryClient(WVJBWebViewClient client) {
        if (client == null) {
            return;
        }
        this.secondaryClient = client;
        Iterator iterator = this.globalHandlers.entrySet().iterator();

        Map.Entry entry;
        while (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            final String action = (String) entry.getKey();
            final JsBridgeApi.MessageHandler value = (JsBridgeApi.MessageHandler) entry.getValue();
            this.secondaryClient.registerHandler(action, new WVJBWebViewClient.MessageHandler() {
                @Override
                public void handle(Object data, JsBridgeApi.ResponseCallback callback) {
                    if (value != null) {
                        value.handle(data, callback);
                    }
                }
            });
        }

        iterator = this.localHandlers.entrySet().iterator();

        while (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            final String action = (String) entry.getKey();
            final JsBridgeApi.MessageHandler value = (JsBridgeApi.MessageHandler) entry.getValue();
            this.secondaryClient.registerHandler(action, new WVJBWebViewClient.MessageHandler() {
                @Override
                public void handle(Object data, JsBridgeApi.ResponseCallback callback) {
                    if (value != null) {
                        value.handle(data, callback);
                    }
                }
            });
        }
    }

    /**
     * Third slot; sendAction sends through it, while dispatchMessage and sendMessage do not.
     */
    public void setTertiaryClient(WVJBWebViewClient client) {
        if (client == null) {
            return;
        }
        this.tertiaryClient = client;
        Iterator iterator = this.globalHandlers.entrySet().iterator();

        Map.Entry entry;
        while (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            final String action = (String) entry.getKey();
            final JsBridgeApi.MessageHandler value = (JsBridgeApi.MessageHandler) entry.getValue();
            this.tertiaryClient.registerHandler(action, new WVJBWebViewClient.MessageHandler() {
                @Override
                public void handle(Object data, JsBridgeApi.ResponseCallback callback) {
                    if (value != null) {
                        value.handle(data, callback);
                    }
                }
            });
        }

        iterator = this.localHandlers.entrySet().iterator();
        while (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            final String action = (String) entry.getKey();
            final JsBridgeApi.MessageHandler value = (JsBridgeApi.MessageHandler) entry.getValue();
            this.tertiaryClient.registerHandler(action, new WVJBWebViewClient.MessageHandler() {
                @Override
                public void handle(Object data, JsBridgeApi.ResponseCallback callback) {
                    if (value != null) {
                        value.handle(data, callback);
                    }
                }


            });
        }
    }

    /**
     * Sends the data without a reply callback to the first and second clients when attached; with
     * neither attached, nothing happens.
     */
    public void dispatchMessage(Object jsBackData) {
        if (this.primaryClient != null) {
            this.primaryClient.send(jsBackData);
        }

        if (this.secondaryClient != null) {
            this.secondaryClient.send(jsBackData);
        }

    }


    /**
     * Empties the local map and drops the singleton reference. The global map stays in this
     * object, but getInstance then builds a new dispatcher, so later callers see empty maps.
     * Nothing here removes handlers already copied onto attached clients.
     */
    public void destroy() {
        if (this.localHandlers != null) {
            // A ConcurrentHashMap key set allows removal while iterating; the clear afterwards
            // also catches entries added in the meantime.
            Iterator iterator = this.localHandlers.keySet().iterator();

            while (iterator.hasNext()) {
                String s = (String) iterator.next();
                this.localHandlers.remove(s);
            }

            this.localHandlers.clear();
        }
        if (instance != null) {
            instance = null;
        }

    }

    /**
     * Detaching only empties the slot; handlers already copied onto the old client stay there.
     */
    public void clearPrimaryClient() {
        if (this.primaryClient != null) {
            this.primaryClient = null;
        }

    }

    public void clearSecondaryClient() {
        if (this.secondaryClient != null) {
            this.secondaryClient = null;
        }
    }


    public void clearTertiaryClient() {
        if (this.tertiaryClient != null) {
            this.tertiaryClient = null;
        }
    }

    // An action is known when it equals the value of one of the fields of JsApiConstants.
    private boolean isKnownAction(String action) {
        boolean result = false;
        // Reads the value of every declared field by reflection and compares it to the action as a
        // string, so a null action never matches. For example "inkejs" matches BRIDGE_SCHEME and
        // counts as known, while "share" matches no field, so registering it throws.
        Field[] fields = JsApiConstants.class.getDeclaredFields();

        for (int i = 0; i < fields.length; ++i) {
            Field field = fields[i];
            field.setAccessible(true);

            try {
                String value = String.valueOf(field.get((Object) null));
                if (TextUtils.equals(action, value)) {
                    result = true;
                    break;
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be read is skipped and the scan goes on.
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * An unknown action throws. An action already held locally is moved to the global map, and an
     * exception is still thrown, so the caller sees a failure even though the change took effect.
     * Otherwise the handler is stored, replacing any earlier global handler.
     */
    public void registerGlobalHandler(String action, JsBridgeApi.MessageHandler handler) throws InKeJsException {
        if (!this.isKnownAction(action)) {
            throw new InKeJsException("action : " + action + " not in InKeJsApiContants.java!");
        } else if (this.localHandlers.containsKey(action)) {
            // The local handler is replaced by the global one, and the caller is told so.
            this.localHandlers.remove(action);
            this.globalHandlers.put(action, handler);
            throw new InKeJsException("action : " + action + " has been replaced by global handler!");
        } else {
            // The remove and first put are followed by a second put of the same handler, so the
            // net effect is a plain replacement.
            if (this.globalHandlers.containsKey(action)) {
                this.globalHandlers.remove(action);
                this.globalHandlers.put(action, handler);
            }

            this.globalHandlers.put(action, handler);
        }
    }


    /**
     * Unlike global registration, a clash with an existing global handler throws without changing
     * anything, so a local handler cannot displace a global one; registering the same local action
     * again replaces the earlier handler.
     */
    public void registerLocalHandler(String action, JsBridgeApi.MessageHandler handler) throws InKeJsException {
        if (!this.isKnownAction(action)) {
            throw new InKeJsException("action : " + action + " not in InKeJsApiContants.java!");
        } else if (this.globalHandlers.containsKey(action)) {
            throw new InKeJsException("action : " + action + " has already registed global, can not override!");
        } else {
            if (this.localHandlers.containsKey(action)) {
                this.localHandlers.remove(action);
                this.localHandlers.put(action, handler);
            }

            this.localHandlers.put(action, handler);
        }
    }

    /**
     * Removal affects only the map; clients attached earlier keep calling the handler they
     * captured when they were set.
     */
    public void unregisterGlobalHandler(String action) throws InKeJsException {
        if (!this.globalHandlers.containsKey(action)) {
            throw new InKeJsException("action has not register!");
        } else {
            this.globalHandlers.remove(action);
        }
    }

    /**
     * Throws when the action is absent from the local map, which includes the case where it is
     * registered globally instead.
     */
    public void unregisterLocalHandler(String action) throws InKeJsException {
        if (!this.localHandlers.containsKey(action)) {
            throw new InKeJsException("action has not register!");
        } else {
            this.localHandlers.remove(action);
        }
    }

    // The pending callback is handed the page's reply.
    public void sendMessage(Object jsUseData, final JsBridgeApi.ResultCallback callback) {
        // With both the first and second clients attached, the data goes to both, and the shared
        // callback fires once for whichever reply comes first; the other reply is dropped because
        // the field was set to null. With neither attached, the callback is never called.
        if (this.primaryClient != null) {
            this.pendingCallback = callback;
            this.primaryClient.send(jsUseData, new JsBridgeApi.ResponseCallback() {
                @Override
                public void onResponse(Object jsBackData) {
                    if (JsBridgeDispatcher.this.pendingCallback != null) {
                        JsBridgeDispatcher.this.pendingCallback.onResult(jsBackData);
                        JsBridgeDispatcher.this.pendingCallback = null;
                    }

                }
            });
        }

        if (this.secondaryClient != null) {
            this.pendingCallback = callback;
            this.secondaryClient.send(jsUseData, new JsBridgeApi.ResponseCallback() {
                @Override
                public void onResponse(Object jsBackData) {
                    if (JsBridgeDispatcher.this.pendingCallback != null) {
                        JsBridgeDispatcher.this.pendingCallback.onResult(jsBackData);
                        JsBridgeDispatcher.this.pendingCallback = null;
                    }

                }
            });
        }

    }

    /**
     * Calls the named page handler through each attached client, up to three, and only the first
     * reply reaches the callback. With no client attached, the callback is never invoked and
     * pendingCallback keeps its previous value.
     */
    public void sendAction(String action, Object jsUseData, final JsBridgeApi.ResultCallback callback) {
        if (this.primaryClient != null) {
            this.pendingCallback = callback;
            this.primaryClient.callHandler(action, jsUseData, jsBackData -> {
                if (JsBridgeDispatcher.this.pendingCallback != null) {
                    JsBridgeDispatcher.this.pendingCallback.onResult(jsBackData);
                    JsBridgeDispatcher.this.pendingCallback = null;
                }

            });
        }

        if (this.secondaryClient != null) {
            this.pendingCallback = callback;
            this.secondaryClient.callHandler(action, jsUseData, jsBackData -> {
                if (JsBridgeDispatcher.this.pendingCallback != null) {
                    JsBridgeDispatcher.this.pendingCallback.onResult(jsBackData);
                    JsBridgeDispatcher.this.pendingCallback = null;
                }

            });
        }
        if (this.tertiaryClient != null) {
            this.pendingCallback = callback;
            this.tertiaryClient.callHandler(action, jsUseData, jsBackData -> {
                if (JsBridgeDispatcher.this.pendingCallback != null) {
                    JsBridgeDispatcher.this.pendingCallback.onResult(jsBackData);
                    JsBridgeDispatcher.this.pendingCallback = null;
                }

            });
        }

    }
}
