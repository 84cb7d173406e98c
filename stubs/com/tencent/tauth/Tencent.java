/*
 * STAND-IN for the QQ SDK's entry (a sign-in/share host SDK, not used here): QQ is not installed,
 * so no sign-in or share waits for an activity's result.
 */
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {

    /** Hands a QQ activity result to [listener] when a request waits for it; none waits here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
