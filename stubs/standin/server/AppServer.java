// Stand-in for the app's server: not served by any registry; only the members the app calls, written from its callers.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the app's server, which can't be had here. A small HTTP server on 127.0.0.1 (JDK
 * HttpServer) with an in-memory {@link Store}: what one call writes, later calls read back.
 *
 * <p>The app reaches it through one setting, the system property {@code app.server.url}
 * (see {@code app.config.ApiConfig#serverUrl}): set to {@link #url()}, the API base URL, the
 * service-info URL and, through the service info, every endpoint key and the long-link config
 * point at this server; so does the long link, whose address comes from the LONG_CONNECTION_CONFIG
 * key.
 *
 * <p>Endpoints are named by the app's service-info keys (SG_USER_INFO, ...). The service info
 * ({@code .../serviceinfo/info} or key SERVICE_INFO_V2) lists each key with a URL on this server;
 * a request's key is its path with the slashes removed. Every answer has the envelope the app's
 * responses read: {@code {"dm_error":0,"error_msg":"","data":{...}}}; a refused call carries a
 * non-zero dm_error and its message. Each part adds the endpoints its jobs call with
 * {@link #register}, in a file of its own (see {@link UserEndpoints}).
 *
 * <p>Start by hand: {@code java -cp <classes:gson> standin.server.AppServer [port]}.
 */
public final class AppServer {

    /** One endpoint: reads the call, reads/writes the store, returns the "data" object. */
    public interface Endpoint {
        Object answer(Call call) throws ApiError;
    }

    /** A refused call: comes back as {@code {"dm_error":code,"error_msg":message}}. */
    public static final class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer whose fields stand beside dm_error, not under "data" (the upload server's form). */
    public static final class TopLevel extends LinkedHashMap<String, Object> {
    }

    /** Error codes of the stand-in. */
    public static final int ERR_PARAM = 400;
    public static final int ERR_SESSION = 401;
    public static final int ERR_NOT_FOUND = 404;

    /** One request: its key, query and body parameters, headers. */
    public static final class Call {
        public final String key;
        public final String method;
        public final Map<String, String> query;
        public final JsonObject body;
        public final Map<String, List<String>> headers;
        public final Store store;
        /** The body as sent, for file uploads (application/octet-stream); empty otherwise. */
        public byte[] raw = new byte[0];

        Call(String key, String method, Map<String, String> query, JsonObject body,
             Map<String, List<String>> headers, Store store) {
            this.key = key;
            this.method = method;
            this.query = query;
            this.body = body;
            this.headers = headers;
            this.store = store;
        }

        /** A parameter from the query, else from the body; null when neither has it. */
        public String param(String name) {
            String v = query.get(name);
            if (v != null) {
                return v;
            }
            JsonElement e = body.get(name);
            if (e == null || e.isJsonNull()) {
                return null;
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** A parameter that must be present and not blank. */
        public String required(String name) throws ApiError {
            String v = param(name);
            if (v == null || v.trim().isEmpty()) {
                throw new ApiError(ERR_PARAM, "缺少参数 " + name);
            }
            return v.trim();
        }

        /** A parameter that must be a positive id. */
        public long requiredId(String name) throws ApiError {
            String v = required(name);
            try {
                long id = Long.parseLong(v);
                if (id > 0) {
                    return id;
                }
            } catch (NumberFormatException ignored) {
                // falls through to the error below
            }
            throw new ApiError(ERR_PARAM, "参数错误 " + name + "=" + v);
        }

        /** The session id sent by the app (query/body "sid", or header "sid"), or null. */
        public String session() {
            String sid = param("sid");
            if ((sid == null || sid.isEmpty()) && headers.containsKey("Sid")) {
                sid = headers.get("Sid").get(0);
            }
            return sid == null || sid.isEmpty() ? null : sid;
        }

        /** The calling user: the one of a known session, else the "uid" parameter. */
        public long caller() throws ApiError {
            String sid = session();
            if (sid != null && store.sessions.containsKey(sid)) {
                return store.sessions.get(sid);
            }
            return requiredId("uid");
        }
    }

    private static final Gson GSON = new Gson();
    private static final String HOST = "127.0.0.1";

    private final Map<String, Endpoint> endpoints = new TreeMap<>();
    private final Store store = new Store();
    private HttpServer server;
    private ExecutorService executor;

    /** A server with the first endpoints registered, not yet started. */
    public AppServer() {
        register("LONG_CONNECTION_CONFIG", this::longLinkConfig);
        UserEndpoints.register(this);
        MallEndpoints.register(this);
        LongLinkEndpoints.register(this);
        GiftEndpoints.register(this);
        ImEndpoints.register(this);
        ContactEndpoints.register(this);
        UploadEndpoints.register(this);
        FinanceEndpoints.register(this);
        LiveEndpoints.register(this);
        VoiceEndpoints.register(this);
        FleetEndpoints.register(this);
        FamilyEndpoints.register(this);
        GameEndpoints.register(this);
        GameInviteEndpoints.register(this);
        ShareEndpoints.register(this);
        AccountEndpoints.register(this);
        ConfigEndpoints.register(this);
        RelationEndpoints.register(this);
        PushEndpoints.register(this);
    }

    /** Adds (or replaces) the endpoint answering {@code key}. */
    public synchronized AppServer register(String key, Endpoint endpoint) {
        endpoints.put(key, endpoint);
        return this;
    }

    public Store store() {
        return store;
    }

    /** Binds 127.0.0.1 on {@code port} (0: a free port) and starts answering. */
    public synchronized AppServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Where the app finds this server: the value for the {@code app.server.url} setting. */
    public String url() {
        return "http://" + HOST + ":" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith(UploadEndpoints.FILES)) {
            UploadEndpoints.serve(exchange, store, "files");
            return;
        }
        if (exchange.getRequestURI().getPath().startsWith(UploadEndpoints.H5)) {
            UploadEndpoints.serve(exchange, store, "h5");
            return;
        }
        int status = 200;
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            boolean upload = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"))
                    .startsWith("application/octet-stream");
            byte[] raw = upload ? readAll(exchange.getRequestBody()) : new byte[0];
            JsonObject body = upload ? new JsonObject() : parseBody(exchange, query);
            String key = path.endsWith("/serviceinfo/info") ? "SERVICE_INFO_V2" : path.replace("/", "");
            Endpoint endpoint;
            synchronized (this) {
                endpoint = "SERVICE_INFO_V2".equals(key) ? this::serviceInfo : endpoints.get(key);
            }
            if (endpoint == null) {
                status = 404;
                throw new ApiError(ERR_NOT_FOUND, "没有这个接口 " + key);
            }
            Call call = new Call(key, exchange.getRequestMethod(), query, body,
                    exchange.getRequestHeaders(), store);
            call.raw = raw;
            Object data = endpoint.answer(call);
            envelope.put("dm_error", 0);
            envelope.put("error_msg", "");
            if (data instanceof TopLevel) {
                envelope.putAll((TopLevel) data);
            } else {
                envelope.put("data", data);
            }
        } catch (ApiError e) {
            envelope.put("dm_error", e.code);
            envelope.put("error_msg", e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            envelope.put("dm_error", -1);
            envelope.put("error_msg", String.valueOf(e));
        }
        byte[] out = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The service info: every key this server answers with its URL here, the md5 of that list
     * (the app skips an update whose md5 it already holds), and the long-link config key.
     */
    private Object serviceInfo(Call call) {
        List<Map<String, String>> servers = new ArrayList<>();
        synchronized (this) {
            for (String key : endpoints.keySet()) {
                Map<String, String> entry = new LinkedHashMap<>();
                entry.put("key", key);
                entry.put("url", url() + "/" + key);
                servers.add(entry);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("md5", md5(GSON.toJson(servers)));
        data.put("servers", servers);
        return data;
    }

    /** The long-link config: the address the long link connects to, on this machine. */
    private Object longLinkConfig(Call call) {
        Map<String, Object> addr = new LinkedHashMap<>();
        addr.put("host", HOST);
        addr.put("port", server.getAddress().getPort());
        List<Object> addrs = new ArrayList<>();
        addrs.add(addr);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("addrs", addrs);
        return data;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream body) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = body) {
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
        }
        return buf.toByteArray();
    }

    /** JSON bodies become the body object; form bodies are added to the parameters. */
    private static JsonObject parseBody(HttpExchange exchange, Map<String, String> query) throws IOException {
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                return JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException ignored) {
                return new JsonObject();
            }
        }
        for (Map.Entry<String, String> e : parseForm(text).entrySet()) {
            query.putIfAbsent(e.getKey(), e.getValue());
        }
        return new JsonObject();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.putIfAbsent(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    /** Starts the stand-in on 127.0.0.1 (port from the first argument, default 18080) until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        AppServer server = new AppServer().start(port);
        System.out.println("stand-in server at " + server.url()
                + "  (run the app with -Dapp.server.url=" + server.url() + ")");
    }
}
