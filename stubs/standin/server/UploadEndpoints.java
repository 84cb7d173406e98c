// Stand-in for the app's server: not served by any registry; only the members the app calls, written from its callers.
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;

/**
 * STAND-IN for the app's upload server (part of {@link AppServer}). IMAGE_UPLOAD,
 * IMAGE_UPLOAD_AVATAR, IMAGE_UPLOAD_IM (a chat's picture) and UPLOAD_VOICE take the file as the request body
 * (application/octet-stream), keep it in the store's table "files" (file name -> bytes) and
 * answer its address as a top-level "url" (app.upload.ImageUploader#extractUrl reads it there);
 * an empty body is refused. GET on that address gives the bytes back. UPLOAD_TOKEN (resource: a
 * list of {type, length, md5, task}) answers, at the top level, one upload address per file
 * ("response": [{method, url, headers}]): LOG_UPLOAD, which keeps a log zip the same way.
 * The app's H5 pages (SGConfig) are served the same way under /h5/ from the table "h5" (page
 * path -> bytes), which only a test fills.
 */
final class UploadEndpoints {

    static final String FILES = "/files/";

    static final String H5 = "/h5/";

    private UploadEndpoints() {
    }

    static void register(AppServer server) {
        server.register("IMAGE_UPLOAD", call -> store(server, call, ".jpg"))
                .register("IMAGE_UPLOAD_AVATAR", call -> store(server, call, ".jpg"))
                .register("IMAGE_UPLOAD_IM", call -> store(server, call, ".jpg"))
                .register("UPLOAD_VOICE", call -> store(server, call, ".aac"))
                .register("UPLOAD_TOKEN", call -> uploadToken(server, call))
                .register("LOG_UPLOAD", call -> store(server, call, ".zip"));
    }

    private static Object store(AppServer server, AppServer.Call call, String suffix) throws AppServer.ApiError {
        if (call.raw.length == 0) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "文件为空");
        }
        String name;
        synchronized (call.store) {
            name = call.store.table("files").size() + 1 + suffix;
            call.store.table("files").put(name, call.raw);
        }
        AppServer.TopLevel answer = new AppServer.TopLevel();
        answer.put("url", server.url() + FILES + name);
        return answer;
    }

    private static Object uploadToken(AppServer server, AppServer.Call call) throws AppServer.ApiError {
        com.google.gson.JsonElement resource = call.body.get("resource");
        if (resource == null || !resource.isJsonArray() || resource.getAsJsonArray().size() == 0) {
            throw new AppServer.ApiError(AppServer.ERR_PARAM, "缺少参数 resource");
        }
        java.util.List<Object> addresses = new java.util.ArrayList<>();
        for (int i = 0; i < resource.getAsJsonArray().size(); i++) {
            java.util.Map<String, Object> address = new java.util.LinkedHashMap<>();
            address.put("method", "POST");
            address.put("url", server.url() + "/LOG_UPLOAD");
            address.put("headers", new java.util.LinkedHashMap<String, Object>());
            addresses.add(address);
        }
        AppServer.TopLevel answer = new AppServer.TopLevel();
        answer.put("response", addresses);
        return answer;
    }

    /** GET of a file under /files/, or of an H5 page under /h5/: the bytes the store's table of that name keeps. */
    static void serve(HttpExchange exchange, Store store, String table) throws IOException {
        Object bytes = store.table(table).get(exchange.getRequestURI().getPath().substring(table.length() + 2));
        byte[] out = bytes instanceof byte[] ? (byte[]) bytes : new byte[0];
        exchange.sendResponseHeaders(bytes instanceof byte[] ? 200 : 404, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
