package app.common.core.login.wechat.api;

/**
 * Told how a WeChat web request went: progress, its parsed JSON result, or its failure; type
 * is the value the request was made with.
 */
public interface WechatLoginApi {

    void onProgress(int percent);

    void onJsonResult(Object result, int type);

    void onRequestFailed(int type);
}
