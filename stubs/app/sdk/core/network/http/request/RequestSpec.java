/*
 * Stand-in for the maker's network library (not served by any registry): one HTTP request run
 * synchronously with OkHttp; a body, when there is one, reports its progress to the callback.
 */
package app.sdk.core.network.http.request;

import app.sdk.core.network.callback.RequestCallback;

import com.quavatro.ingkee.network.http.HttpHeaders;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import network.upload.ProgressBodyFactory;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestSpec {

    public final String url;
    public final String method;
    public HttpHeaders headers = new HttpHeaders();
    public RequestCallback<?> callback;
    public long connectTimeout = 10_000;
    public long readTimeout = 10_000;
    public long writeTimeout = 10_000;

    public RequestSpec(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public RequestSpec setCallback(RequestCallback<?> callback) {
        this.callback = callback;
        return this;
    }

    public RequestSpec setHeaders(HttpHeaders headers) {
        this.headers = headers;
        return this;
    }

    public RequestSpec setConnectTimeout(long millis) {
        connectTimeout = millis;
        return this;
    }

    public RequestSpec setReadTimeout(long millis) {
        readTimeout = millis;
        return this;
    }

    public RequestSpec setWriteTimeout(long millis) {
        writeTimeout = millis;
        return this;
    }

    /**
     * Bytes of the body, -1 when unknown; 0 without a body.
     */
    public long getContentLength() {
        RequestBody body = createBody();
        try {
            return body == null ? 0 : body.contentLength();
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * The body to send; none for a plain request.
     */
    public RequestBody createBody() {
        return null;
    }

    public Response execute() throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .build();
        RequestBody body = createBody();
        if (body != null && callback != null) {
            body = ProgressBodyFactory.wrapBody(body, callback);
        }
        Request.Builder builder = new Request.Builder().url(url).method(method, body);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        Request request = builder.build();
        if (callback != null) {
            callback.onRequestPrepared(this);
        }
        return client.newCall(request).execute();
    }
}
