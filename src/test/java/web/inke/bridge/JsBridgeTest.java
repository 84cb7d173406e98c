/*
 * Exercises the JS bridge under Robolectric, one way in each direction. A JSON queue passed to the
 * WebView client's handleQueue reaches the handler registered for that handlerName, and the reply
 * goes back to the page as evaluated JavaScript. A message sent from the dispatcher reaches the
 * page and is matched to the page's later reply by its callback id. Each test sets the client as
 * primary and calls onPageFinished before any message moves.
 */
package web.inke.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.melvabex.web.inke.InKeJsException;
import com.melvabex.web.inke.WVJBWebViewClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @After
    public void tearDown() {
        // Destroying the dispatcher from getInstance keeps the primary client and handlers one
        // test sets from reaching the next.
        JsBridgeDispatcher.getInstance().destroy();
    }

    @Test
    public void pageMessageReachesTheRegisteredHandlerAndTheReplyGoesBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        List<Object> received = new ArrayList<>();
        // The queue below names handlerName "JsLoadData", so this test passes only if this
        // constant has that value.
        JsBridgeManager.getInstance().getBridge().registerLocalHandler(JsApiConstants.JS_LOAD_DATA_KEY,
                (data, callback) -> {
                    received.add(data);
                    callback.onResponse("ok");
                });
        WVJBWebViewClient client = new WVJBWebViewClient(webView, null, null);
        JsBridgeDispatcher.getInstance().setPrimaryClient(client);
        client.onPageFinished(webView, "https://example.test/");

        String queue = "[{\"handlerName\":\"JsLoadData\",\"data\":\"{\\\"type\\\":1}\",\"callbackId\":\"js_1\"}]";
        // JSONObject.quote turns the array into one quoted JSON string literal, which is the form
        // handed to handleQueue here.
        client.handleQueue(JSONObject.quote(queue));

        assertEquals(1, received.size());
        assertEquals("{\"type\":1}", received.get(0));
        // The reply is checked only by substrings of the last evaluated script: the page's
        // _handleMessageFromNative, the callbackId js_1 and the handler's "ok".
        String lastJs = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(lastJs, lastJs.contains("_handleMessageFromNative") && lastJs.contains("js_1") && lastJs.contains("ok"));
    }

    @Test
    public void aMessageSentToThePageHandsTheCallerThePagesReply() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        WVJBWebViewClient client = new WVJBWebViewClient(webView, null, null);
        JsBridgeDispatcher.getInstance().setPrimaryClient(client);
        client.onPageFinished(webView, "https://example.test/");
        List<Object> results = new ArrayList<>();

        JsBridgeDispatcher.getInstance().sendMessage("ping", results::add);
        String lastJs = shadowOf(webView).getLastEvaluatedJavascript();
        // The test expects this first send to get the id objc_cb_1.
        assertTrue(lastJs, lastJs.contains("objc_cb_1") && lastJs.contains("ping"));
        // A responseId matching the sent message's id routes "pong" to results::add.
        client.handleQueue(JSONObject.quote("[{\"responseId\":\"objc_cb_1\",\"responseData\":\"pong\"}]"));

        assertEquals(1, results.size());
        assertEquals("pong", results.get(0));
    }

    @Test(expected = InKeJsException.class)
    public void refusesAnActionThatIsNotAJsApiConstant() throws Exception {
        // "openWallet" is not one of the JsApiConstants actions, so registering a handler for it
        // throws InKeJsException.
        JsBridgeDispatcher.getInstance().registerLocalHandler("openWallet", (data, callback) -> {
        });
    }
}
