/*
 * Runs a two-way JSON message bridge between native code and a page in a WebView. Outgoing
 * messages are sent with evaluateJavascript, or wait in startupMessages until the page script is
 * first injected. Incoming messages are pulled only after the page sets a hidden iframe's address
 * to the bridge scheme, which makes this client ask the page for its whole queue. Requests and
 * replies are paired by ids: native callbacks wait in responseCallbacks, and a reply to a page
 * request goes back with the page's callbackId as its responseId.
 */
package com.melvabex.web.inke;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import web.inke.bridge.JsApiConstants;
import web.inke.bridge.JsBridgeApi;
import web.inke.bridge.WebEventListener;

/**
 * WebViewClient carrying the page bridge: the page queues messages and knocks with
 * inkejs://__inke_queue_message__, the client fetches the queue and hands each message to the
 * handler registered under its handlerName (or to the default handler), answering through the
 * message's callbackId. Native code sends to the page with send / callHandler. The page's half of
 * the bridge is injected when it asks (inkejs://__bridge_loaded__) and after each page load.
 * Other page events go to the WebEventListener.
 */
public class WVJBWebViewClient extends WebViewClient {

    /**
     * Handles a page message that names it by handlerName; the callback sends its argument back
     * only if the page asked for a reply.
     */
    public interface MessageHandler {
        void handle(Object data, JsBridgeApi.ResponseCallback callback);
    }

    /**
     * Has the same shape as MessageHandler but serves only as defaultHandler, for page messages
     * without a handlerName.
     */
    public interface WebMessageHandler {
        void handle(Object data, JsBridgeApi.ResponseCallback callback);
    }

    /**
     * This prefix marks the addresses the page script gives its iframe; shouldOverrideUrlLoading
     * catches and cancels those loads.
     */
    private static final String SCHEME = JsApiConstants.BRIDGE_SCHEME + "://";

    /**
     * The page half of the bridge returns at once if window.WebViewJavascriptBridge already
     * exists, so a second injection into the same page keeps the first bridge and its handlers.
     * Page ids are 'js_' plus a counter and native ids are 'objc_cb_' plus one, so the two sides'
     * ids cannot clash. A native message carrying responseId goes to the stored page callback; any
     * other goes to the named handler or to _messageHandler.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var queue=[],handlers={},callbacks={},seq=1,frame=null;"
            + "function knock(){if(!frame){frame=document.createElement('iframe');frame.style.display='none';"
            + "document.documentElement.appendChild(frame);}"
            + "frame.src='" + SCHEME + JsApiConstants.QUEUE_MESSAGE_KEY + "';}"
            + "function post(m){queue.push(m);knock();}"
            + "var bridge={"
            + "registerHandler:function(n,f){handlers[n]=f;},"
            + "callHandler:function(n,d,r){var m={data:d};if(n){m.handlerName=n;}"
            + "if(r){var c='js_'+(seq++);callbacks[c]=r;m.callbackId=c;}post(m);},"
            + "send:function(d,r){bridge.callHandler(null,d,r);},"
            + "_fetchQueue:function(){var s=JSON.stringify(queue);queue=[];return s;},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var f=callbacks[m.responseId];delete callbacks[m.responseId];if(f){f(m.responseData);}return;}"
            + "var r=function(d){if(m.callbackId){post({responseId:m.callbackId,responseData:d});}};"
            + "var h=m.handlerName?handlers[m.handlerName]:bridge._messageHandler;if(h){h(m.data,r);}}"
            + "};"
            + "window.WebViewJavascriptBridge=bridge;"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);"
            + "})();";

    public final WebView webView;
    public final WebMessageHandler defaultHandler;
    public final WebEventListener listener;
    /**
     * Handlers are keyed by handlerName, and registering a name again replaces the earlier
     * handler.
     */
    public final Map<String, MessageHandler> handlers = new HashMap<>();
    /**
     * Native callbacks wait here for the page's answer, keyed by callbackId; each is removed when
     * its answer arrives, and one whose answer never comes stays in the map.
     */
    public final Map<String, JsBridgeApi.ResponseCallback> responseCallbacks = new HashMap<>();
    /** Messages sent before the page's bridge is in place; null once they are delivered. */
    public List<JSONObject> startupMessages = new ArrayList<>();
    /**
     * The counter is pre-incremented, so the first callback id is objc_cb_1.
     */
    public long uniqueId = 0;

    public WVJBWebViewClient(WebView webView, WebMessageHandler defaultHandler, WebEventListener listener) {
        this.webView = webView;
        this.defaultHandler = defaultHandler;
        this.listener = listener;
    }

    /** Turns JavaScript on, which the bridge needs. */
    public void initialize() {
        // Without a WebView this does nothing, and so does every other method here that touches
        // the page.
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }

    public void registerHandler(String handlerName, MessageHandler handler) {
        // A null name or handler is ignored rather than stored.
        if (handlerName != null && handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void send(Object data) {
        send(data, null);
    }

    public void send(Object data, JsBridgeApi.ResponseCallback callback) {
        // With no handlerName, the page passes the message to its _messageHandler.
        sendMessage(null, data, callback);
    }

    public void callHandler(String handlerName, Object data, JsBridgeApi.ResponseCallback callback) {
        sendMessage(handlerName, data, callback);
    }

    private void sendMessage(String handlerName, Object data, JsBridgeApi.ResponseCallback callback) {
        JSONObject message = new JSONObject();
        try {
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            if (data != null) {
                // JSONObject.wrap turns maps, collections and arrays into JSON types and returns
                // null for values it cannot wrap; putting null removes the key, so such data is
                // sent without a data field.
                message.put("data", JSONObject.wrap(data));
            }
            if (callback != null) {
                // Example: with uniqueId at 2, the id is objc_cb_3 and uniqueId becomes 3; the
                // page echoes this id back as responseId.
                String callbackId = "objc_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException ignored) {
            return;
        }
        // Until the first injection, messages are queued in sending order rather than evaluated
        // against a page that has no WebViewJavascriptBridge.
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchToPage(message);
        }
    }

    private void dispatchToPage(JSONObject message) {
        if (webView == null) {
            return;
        }
        // quote turns the JSON text into a JavaScript string literal, which the page reads back
        // with JSON.parse; for example {"a":1} becomes "{\"a\":1}".
        String json = JSONObject.quote(message.toString());
        // No result callback is passed here: the page's answer arrives only as a later message
        // carrying responseId.
        webView.evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + json + ");", null);
    }

    private void injectBridge() {
        if (webView == null) {
            return;
        }
        webView.evaluateJavascript(BRIDGE_JS, null);
        // Pending messages are flushed right after the script is evaluated, and only once, because
        // startupMessages is then set to null; from then on, sends go straight to the page.
        if (startupMessages != null) {
            List<JSONObject> pending = startupMessages;
            startupMessages = null;
            for (JSONObject message : pending) {
                dispatchToPage(message);
            }
        }
    }

    private void fetchQueue() {
        if (webView == null) {
            return;
        }
        // evaluateJavascript is asynchronous, so handleQueue gets the queue later, not before this
        // method returns.
        webView.evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", this::handleQueue);
    }

    /**
     * Handles the page's queue as evaluateJavascript returns it: a JSON string holding a JSON array
     * of messages.
     */
    public void handleQueue(String value) {
        // This covers both a missing result and a page where the call yielded nothing, which
        // evaluateJavascript reports as the text null.
        if (value == null || value.isEmpty() || "null".equals(value)) {
            return;
        }
        try {
            Object decoded = new JSONTokener(value).nextValue();
            // The first parse unwraps the string literal that evaluateJavascript returns, leaving
            // the array's text for the second parse; a value that is already an array is used as
            // it is.
            JSONArray messages = decoded instanceof JSONArray ? (JSONArray) decoded : new JSONArray(String.valueOf(decoded));
            for (int i = 0; i < messages.length(); i++) {
                // A non-object entry throws, and the catch ends the batch there; the messages
                // before it have already been handled.
                handleMessage(messages.getJSONObject(i));
            }
        } catch (JSONException ignored) {
            // a queue that is not JSON is dropped
        }
    }

    private void handleMessage(JSONObject message) {
        // A message with responseId is the page's answer to a native send or callHandler, so it
        // never goes to a handler.
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            // Removing the callback makes each one fire at most once; an unknown or repeated id
            // does nothing.
            JsBridgeApi.ResponseCallback callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.onResponse(message.opt("responseData"));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        // The reply goes back only if the page supplied a callbackId, and it is wrapped with
        // responseId so the page routes it to its stored callback rather than to a handler.
        JsBridgeApi.ResponseCallback reply = data -> {
            if (callbackId == null) {
                return;
            }
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                response.put("responseData", JSONObject.wrap(data));
            } catch (JSONException ignored) {
                return;
            }
            dispatchToPage(response);
        };
        Object data = message.opt("data");
        String handlerName = message.optString("handlerName", null);
        // A named message with no registered handler is dropped without a reply, so the page's
        // callback for it never runs.
        if (handlerName != null) {
            MessageHandler handler = handlers.get(handlerName);
            if (handler != null) {
                handler.handle(data, reply);
            }
        } else if (defaultHandler != null) {
            defaultHandler.handle(data, reply);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Bridge addresses are always consumed by returning true, so the iframe never really
        // navigates; other addresses go to the listener, and without a listener the WebView loads
        // them.
        if (url != null && url.startsWith(SCHEME)) {
            // contains is used rather than equality, so the key may appear anywhere after the
            // scheme.
            if (url.contains(JsApiConstants.BRIDGE_LOADED_KEY)) {
                // Injection runs before onBridgeReady, so the startup messages have already been
                // delivered when the listener hears of it.
                injectBridge();
                if (listener != null) {
                    listener.onBridgeReady();
                }
            } else if (url.contains(JsApiConstants.QUEUE_MESSAGE_KEY)) {
                fetchQueue();
            }
            return true;
        }
        return listener != null && listener.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            listener.onPageStarted();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bridge is injected on every finished load because a new page no longer has the
        // previous page's script; the guard in BRIDGE_JS keeps a repeat injection from resetting
        // the same page.
        injectBridge();
        if (listener != null) {
            listener.onPageFinished();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only main-frame failures reach the listener; a failing image or script inside the page
        // does not.
        if (listener != null && request != null && request.isForMainFrame()) {
            listener.onReceivedError();
        }
    }
}
