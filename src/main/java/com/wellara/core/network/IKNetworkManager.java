/*
 * postAsyncHttp builds an OkHttp request from a BaseRequest, adds a body from buildBody only for
 * POST, and enqueues it on the shared client. The reply is parsed with Gson into the
 * BaseResponse's class; that object also receives the status code and the result. Success goes to
 * the callback through a main-thread handler, and every failure path ends in deliverFailure, so
 * the callback runs on the main thread in every case.
 */
package com.wellara.core.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Small HTTP client: sends a BaseRequest (JSON or form body) on OkHttp's threads, parses the reply
 * with Gson into the response's class and calls back on the main thread.
 */
public class IKNetworkManager {
    public enum REQ_TYPE { GET, POST }

    public enum BUILD_TYPE { JSON, FORM }

    public interface NetworkCallback<T> {
        void onSuccess(T model);

        /** status: the HTTP code, or -1 when no reply came or it could not be parsed. */
        void onFailure(int status);
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Built when the class loads; every caller shares its one client, Gson and handler.
     */
    private static final IKNetworkManager INSTANCE = new IKNetworkManager();

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static IKNetworkManager getInstance() {
        return INSTANCE;
    }

    public <T> void postAsyncHttp(BaseRequest request, final BaseResponse<T> response, final NetworkCallback<T> callback) {
        Request.Builder builder;
        try {
            // A url OkHttp cannot parse fails here and is reported as -1 without a request being
            // sent.
            builder = new Request.Builder().url(request.reqUrl);
        } catch (IllegalArgumentException e) {
            deliverFailure(callback, -1);
            return;
        }
        // GET requests carry no body, so reqBody is ignored for them.
        if (request.reqType == REQ_TYPE.POST) {
            builder.post(buildBody(request));
        }
        // OkHttp calls back on its own threads, not on the main thread.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, -1);
            }

            @Override
            public void onResponse(Call call, Response rsp) {
                // The status is stored before the success check, so a failed reply still leaves
                // its code in the response.
                response.status = rsp.code();
                // The try-with-resources closes the body on every way out.
                try (ResponseBody body = rsp.body()) {
                    if (!rsp.isSuccessful() || body == null) {
                        // A non-2xx reply reports its HTTP code, so a 404 gives onFailure(404).
                        deliverFailure(callback, rsp.code());
                        return;
                    }
                    // A body that is not valid JSON for the class throws, and the catch below
                    // turns that into -1.
                    final T model = gson.fromJson(body.string(), response.clazz);
                    // result is written on the OkHttp thread before the main-thread callback is
                    // posted.
                    response.result = model;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(model);
                            }
                        }
                    });
                } catch (Exception e) {
                    deliverFailure(callback, -1);
                }
            }
        });
    }

    private RequestBody buildBody(BaseRequest request) {
        if (request.buildType == BUILD_TYPE.FORM) {
            FormBody.Builder form = new FormBody.Builder();
            if (request.reqBody != null) {
                for (Map.Entry<String, Object> e : request.reqBody.entrySet()) {
                    if (e.getValue() != null) {
                        // Null values are left out; others become text, so 5 is sent as "5".
                        form.add(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
            }
            return form.build();
        }
        // A JSON request with no fields sends {}.
        return RequestBody.create(JSON, request.reqBody == null ? "{}" : gson.toJson(request.reqBody));
    }

    /**
     * Failures are posted even when the caller is already on the main thread, so the callback
     * never runs inside postAsyncHttp.
     */
    private <T> void deliverFailure(final NetworkCallback<T> callback, final int status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(status);
                }
            }
        });
    }
}
