/*
 * Sends one GET through a shared OkHttpClient, parses the body with Gson into the bean class the
 * subclass names, and reports the bean or the failure to the listener along with the type given at
 * construction. execute runs on the calling thread, which must not be Android's main thread, while
 * executeOnExecutor runs on the given executor; either way the listener is called on that same
 * thread.
 */
package app.common.core.login.wechat.request;

import com.google.gson.Gson;

import java.util.concurrent.Executor;

import app.common.core.login.wechat.api.WechatLoginApi;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A GET to a WeChat web API whose JSON answer is parsed into the request's bean; the listener
 * gets the bean or the failure.
 */
public abstract class WechatJsonRequest<B> {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final int type;
    public WechatLoginApi listener;

    protected WechatJsonRequest(int type) {
        this.type = type;
    }

    protected abstract Class<B> beanClass();

    public void setOnRequestJsonListener(WechatLoginApi listener) {
        this.listener = listener;
    }

    public void execute(String url) {
        run(url);
    }

    public void executeOnExecutor(Executor executor, final String url) {
        executor.execute(() -> run(url));
    }

    private void run(String url) {
        try (Response rsp = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // The status code is not checked, so an error response's body is parsed too; an empty
            // body parses to null and is reported as a failure, and any exception thrown on the
            // way ends in onRequestFailed.
            B bean = new Gson().fromJson(rsp.body().string(), beanClass());
            if (listener != null) {
                if (bean != null) {
                    listener.onJsonResult(bean, type);
                } else {
                    listener.onRequestFailed(type);
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onRequestFailed(type);
            }
        }
    }
}
