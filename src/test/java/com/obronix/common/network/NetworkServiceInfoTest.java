/*
 * Robolectric tests of the service-info refresh and the requests that rely on it, against an
 * in-process HttpServer on a free local port. The server records each path with its appkey header,
 * answers /serviceinfo with whatever serviceInfoBody holds, and answers any other path with
 * success carrying nick ann when the body or query contains nick=ann, otherwise error 1001. Each
 * test inits ServiceInfoService with the local server as service-info address and public host,
 * refreshes, and polls getUrl until a key resolves, before posting a request or refreshing again.
 */
package com.obronix.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obronix.common.network.api.HttpInterceptor;
import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.JumpEntity;
import com.obronix.common.network.api.NvwaNetworkService;
import com.obronix.common.network.api.NvwaURLBuilder;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.serviceinfo.ServiceInfoManager;
import com.obronix.common.serviceinfo.api.ServiceInfoService;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.service.ServiceLocator;
import lib.base.sdk.net.http.ResponseCallback;
import lib.util.common.net.annotation.RequestAnnotations;
import standin.server.AppServerRule;

@RunWith(RobolectricTestRunner.class)
public class NetworkServiceInfoTest {

    private HttpServer server;
    /**
     * One entry per handled request, such as "/serviceinfo appkey=key-1" after init with key-1.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * Volatile because the server's handler thread reads the body the test thread sets before each
     * refresh.
     */
    private volatile String serviceInfoBody;
    private String base;

    /**
     * The annotation ties this param to the USER_NICK key, whose url the refresh supplies; the
     * default nick ann is what the server answers with success.
     */
    @RequestAnnotations.Request(builder = NvwaURLBuilder.class, urlKey = "USER_NICK")
    public static class NickParam extends ParamEntity {
        public String nick = "ann";
    }

    /**
     * Response entity read from the answer's data object; its field matches the data key nick.
     */
    public static class Nick {
        public String nick;
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            seen.add(path + " appkey=" + exchange.getRequestHeaders().getFirst("uberctx-_namespace_appkey_"));
            String body;
            if (path.equals("/serviceinfo")) {
                body = serviceInfoBody;
            } else {
                String query = exchange.getRequestURI().getQuery();
                // Delimiter \A makes Scanner return the whole body as one token, so a form body
                // and a URL query are both checked for nick=ann.
                body = new java.util.Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next().contains("nick=ann") || (query != null && query.contains("nick=ann"))
                        ? "{\"dm_error\":0,\"data\":{\"nick\":\"ann\"}}"
                        : "{\"dm_error\":1001,\"error_msg\":\"bad nick\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count, matching what is written below.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Resets this field on the shared singleton before the components start, so each test
        // begins from the same environment.
        ServiceInfoManager.getInstance().mEnv = null;
        AppServerRule.startSdkComponents();
    }

    @After
    public void tearDown() {
        // stop(0) closes the server without a grace period, and stopping the components lets the
        // next setUp start them again.
        server.stop(0);
        AppServerRule.stopSdkComponents();
    }

    /**
     * Polls every 50 ms up to 100 times, about five seconds, while the url is empty, then returns
     * the last value, which may still be empty.
     */
    private String waitForUrl(ServiceInfoService service, String key) throws InterruptedException {
        for (int i = 0; i < 100 && service.getUrl(key).isEmpty(); i++) {
            Thread.sleep(50);
        }
        return service.getUrl(key);
    }

    @Test
    public void serviceInfoRefreshFeedsTheUrlBuilderOfRequests() throws Exception {
        serviceInfoBody = "{\"dm_error\":0,\"data\":{\"md5\":\"m1\",\"servers\":[{\"key\":\"USER_NICK\",\"url\":\"/api/user/nick\"}]}}";
        ServiceInfoService service = ServiceLocator.getInstance().get(ServiceInfoService.class);
        service.init("key-1", base + "/serviceinfo", "", base, "", 0);
        service.refresh();

        // the relative url of the answer is put on the public host
        assertEquals(base + "/api/user/nick", waitForUrl(service, "USER_NICK"));
        // The refresh request carried key-1 from init in the appkey header.
        assertTrue(seen.contains("/serviceinfo appkey=key-1"));

        // With a null callback and byte 0 the post yields an observable, and toBlocking().single()
        // waits for its one response.
        RspNvwaDefault<Nick> rsp = HttpWorkerWrapper.post(new NickParam(), new RspNvwaDefault<>(Nick.class), null, (byte) 0)
                .toBlocking().single();
        assertTrue(rsp.isSuccess());
        assertEquals("ann", rsp.getResultEntity().nick);
    }

    @Test
    public void errorCodeReachesCallbackAndInterceptor() throws Exception {
        serviceInfoBody = "{\"dm_error\":0,\"data\":{\"md5\":\"m1\",\"servers\":[{\"key\":\"USER_NICK\",\"url\":\"" + base + "/api/user/nick\"}]}}";
        ServiceInfoService service = ServiceLocator.getInstance().get(ServiceInfoService.class);
        service.init("key-1", base + "/serviceinfo", "", base, "", 0);
        service.refresh();
        waitForUrl(service, "USER_NICK");

        final List<String> intercepted = new ArrayList<>();
        ServiceLocator.getInstance().get(NvwaNetworkService.class).setHttpInterceptor(new HttpInterceptor() {
            @Override
            public void excute(int errorCode, String errorMessage) {
                intercepted.add(errorCode + ":" + errorMessage);
            }

            @Override
            public void excuteGlobalDialog(JumpEntity jumpEntity) {
            }
        });
        NickParam param = new NickParam();
        // With bob the request lacks nick=ann, so the server answers dm_error 1001 with error_msg
        // bad nick.
        param.nick = "bob";
        final List<String> failures = new ArrayList<>();
        RspNvwaDefault<Nick> rsp = HttpWorkerWrapper.post(param, new RspNvwaDefault<>(Nick.class), new ResponseCallback<RspNvwaDefault<Nick>>() {
            @Override
            public void onSuccess(RspNvwaDefault<Nick> response) {
                failures.add("success");
            }

            @Override
            public void onFailure(int code, String message) {
                failures.add(code + ":" + message);
            }
        }).toBlocking().single();

        // Exactly one entry in each list shows onSuccess never ran and each path was told the
        // error once.
        assertFalse(rsp.isSuccess());
        assertEquals("[1001:bad nick]", failures.toString());
        assertEquals("[1001:bad nick]", intercepted.toString());
    }

    @Test
    public void newerServiceInfoKeepsKeysTheAnswerLacks() throws Exception {
        ServiceInfoService service = ServiceLocator.getInstance().get(ServiceInfoService.class);
        service.init("key-1", base + "/serviceinfo", "", base, "", 0);
        serviceInfoBody = "{\"dm_error\":0,\"data\":{\"md5\":\"m1\",\"servers\":[{\"key\":\"A\",\"url\":\"http://a/1\"},{\"key\":\"B\",\"url\":\"http://b/1\"}]}}";
        service.refresh();
        waitForUrl(service, "A");
        // The second answer carries a new md5 and lists only B.
        serviceInfoBody = "{\"dm_error\":0,\"data\":{\"md5\":\"m2\",\"servers\":[{\"key\":\"B\",\"url\":\"http://b/2\"}]}}";
        service.refresh();
        // Waits for B to change rather than to be non-empty, since B is already set from the first
        // answer.
        for (int i = 0; i < 100 && !service.getUrl("B").equals("http://b/2"); i++) {
            Thread.sleep(50);
        }
        assertEquals("http://b/2", service.getUrl("B"));
        // A is absent from the second answer yet still resolves to its first url, while the stored
        // md5 follows the newer answer.
        assertEquals("http://a/1", service.getUrl("A"));
        assertEquals("m2", ServiceInfoManager.getInstance().mServiceInfoStore.getMd5());
    }
}
