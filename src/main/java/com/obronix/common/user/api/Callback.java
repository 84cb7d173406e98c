package com.obronix.common.user.api;

/**
 * Result of a third-party step of login (for example "weixin"): the value or the failure.
 */
public interface Callback<T, F> {

    void onSuccess(String platform, T result);

    void onFailure(String platform, int code, F message);
}
