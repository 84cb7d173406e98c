/*
 * STAND-IN for the QQ SDK's callback (a sign-in/share host SDK, not used here): how a QQ share or
 * sign-in ends.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
