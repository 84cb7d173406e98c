/*
 * Stand-in for the maker's HTTP client library (not served by any registry): runs a request
 * described by an IParamEntity over OkHttp and parses the answer into the given response.
 * The url comes from the param's requestUrl, else from the builder's rewrite of the annotation's
 * urlKey, else from the annotation's url. A stream request (type 3) sends its file's bytes
 * (application/octet-stream). Requests run when the returned Observable is subscribed.
 */
package lib.base.sdk.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.quavatro.ingkee.network.http.param.IParamEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lib.base.sdk.net.builder.RequestBuilder;
import network.response.BaseHttpResponse;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;
import rx.Observable;

public class NetworkClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static NetworkClient instance;

    private final OkHttpClient client;

    private NetworkClient() {
        int timeout = NetworkSettings.get().timeoutSeconds;
        client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized NetworkClient from(Context context) {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    public static NetworkClient getInstance(Context context) {
        return from(context);
    }

    public <T extends BaseHttpResponse> Observable<T> get(IParamEntity param, T response, ResponseCallback<T> callback, byte timeOut) {
        return call("GET", param, response, callback);
    }

    public <T extends BaseHttpResponse> Observable<T> request(IParamEntity param, T response, ResponseCallback<T> callback, byte timeOut) {
        return call("GET", param, response, callback);
    }

    public <T extends BaseHttpResponse> Observable<T> post(IParamEntity param, T response, ResponseCallback<T> callback, byte timeOut) {
        return call("POST", param, response, callback);
    }

    public <T extends BaseHttpResponse> Observable<T> postWithProgress(IParamEntity param, T response, ResponseCallback<T> callback, ProgressListener listener) {
        return call("POST", param, response, callback);
    }

    public <T extends BaseHttpResponse> Observable<T> putWithProgress(IParamEntity param, T response, ResponseCallback<T> callback, ProgressListener listener) {
        return call("PUT", param, response, callback);
    }

    public Call download(String url, final String loadPath, final ProgressListener listener) {
        Call call = client.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                long total = response.body().contentLength();
                long current = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream();
                     FileOutputStream out = new FileOutputStream(new File(loadPath))) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        if (listener != null) {
                            listener.onProgress(current, total);
                        }
                    }
                }
            }
        });
        return call;
    }

    private <T extends BaseHttpResponse> Observable<T> call(final String method, final IParamEntity param,
                                                            final T response, final ResponseCallback<T> callback) {
        return Observable.fromCallable(() -> {
            response.setParamEntity(param);
            try (Response rsp = client.newCall(buildRequest(method, param)).execute()) {
                response.setHeaders(rsp.headers());
                if (!rsp.isSuccessful()) {
                    response.setErrorCode(rsp.code());
                    response.setErrorMessage(rsp.message());
                    response.setSuccess(false);
                } else {
                    response.parser(rsp.body().string());
                }
            } catch (IOException e) {
                response.setErrorCode(-1);
                response.setErrorMessage(String.valueOf(e.getMessage()));
                response.setSuccess(false);
            }
            if (callback != null) {
                if (response.isSuccess()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getErrorCode(), response.getErrorMessage());
                }
            }
            return response;
        });
    }

    /** Builds the OkHttp request for a param; package-visible rules are described on the class. */
    public static Request buildRequest(String method, IParamEntity param) throws IOException {
        String[] target = annotation(param.getClass());
        RequestBuilder builder = param.getBuilder();
        if (builder == null) {
            builder = newBuilder(target[0]);
        }
        String url = param.getRequestUrl();
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(target[2])) {
            url = builder.parseUrlInterceptor(target[2]);
        }
        if (TextUtils.isEmpty(url)) {
            url = target[1];
        }
        if (TextUtils.isEmpty(url)) {
            throw new IOException("no url for " + param.getClass().getName());
        }
        Map<String, Field> fields = new LinkedHashMap<>();
        for (Class<?> c = param.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || fields.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.put(field.getName(), field);
            }
        }
        Map<String, Object> params = new LinkedHashMap<>();
        builder.parseParams(fields, param, params);

        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IOException("bad url " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (Map.Entry<String, String> e : builder.getAtomParamsMap().entrySet()) {
            if (e.getValue() != null) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        Request.Builder request = new Request.Builder();
        for (Map.Entry<String, String> e : builder.getHeaderMap().entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                request.header(e.getKey(), e.getValue());
            }
        }
        if ("GET".equals(method)) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            return request.url(urlBuilder.build()).get().build();
        }
        RequestBody body;
        byte type = builder.getRequestType();
        if (type == 7) {
            body = RequestBody.create(JSON, "");
        } else if (type == 0 || type == 2) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                form.add(e.getKey(), formValue(e.getValue()));
            }
            body = form.build();
        } else if (type == 3) {
            // a stream request: the file's bytes are the body
            File file = null;
            for (Object value : params.values()) {
                if (value instanceof File) {
                    file = (File) value;
                }
            }
            body = file == null ? RequestBody.create(OCTET_STREAM, new byte[0]) : RequestBody.create(OCTET_STREAM, file);
        } else {
            body = RequestBody.create(JSON, new JSONObject(params).toString());
        }
        return request.url(urlBuilder.build()).method(method, body).build();
    }

    /** A plain value as its text; an object or a list (a message body, a user) as its JSON. */
    private static String formValue(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof java.io.File) {
            return String.valueOf(value);
        }
        return new com.google.gson.Gson().toJson(value);
    }

    private static RequestBuilder newBuilder(String className) throws IOException {
        try {
            return (RequestBuilder) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IOException("cannot create " + className, e);
        }
    }

    /** builder class name, url, urlKey from whichever RequestAnnotations spelling the class carries. */
    private static String[] annotation(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Annotation a : c.getDeclaredAnnotations()) {
                if (!a.annotationType().getName().contains("RequestAnnotations")) {
                    continue;
                }
                try {
                    Class<?> b = (Class<?>) a.annotationType().getMethod("builder").invoke(a);
                    String url = (String) a.annotationType().getMethod("url").invoke(a);
                    String key = (String) a.annotationType().getMethod("urlKey").invoke(a);
                    return new String[]{b.getName(), url, key};
                } catch (Exception ignored) {
                }
            }
        }
        return new String[]{RequestBuilder.class.getName(), "", ""};
    }
}
