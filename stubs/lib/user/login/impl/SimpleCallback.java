/*
 * Stand-in for the maker's user-login SDK (not served by any registry). Phone login, session
 * check, logout and user info run through the app's HTTP layer against the server (by
 * service-info url key); WeChat and QQ sign-in are host SDKs that are not here.
 */
package lib.user.login.impl;

import com.obronix.common.baselibcomponent.http.NvwaError;

/** Told that a step succeeded, or why it failed. */
public interface SimpleCallback {
    /** The step succeeded. */
    default void onSuccess() {
    }


    void onError(NvwaError error);
}
