/*
 * STAND-IN for the QQ SDK's user-info request (a sign-in/share host SDK, not used here): QQ's server
 * can't be reached here, so the request ends with an error.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ's server can't be reached", null));
    }
}
