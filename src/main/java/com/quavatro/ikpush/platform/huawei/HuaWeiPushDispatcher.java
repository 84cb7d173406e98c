/*
 * Activity that takes the "data" extra from its launching intent, hands it to NotificationHandler
 * with code 8 and closes itself.
 */
package com.quavatro.ikpush.platform.huawei;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import i.u.b.e.notification.NotificationHandler;

public class HuaWeiPushDispatcher extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, and requestFeature must run before any content is
        // set.
        this.getWindow().requestFeature(1);
        String data = this.getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(data)) {
            this.finish();
        } else {
            NotificationHandler.handleNotification(this, 8, data);
            (new Handler()).post(new Runnable() {
                @Override
                public void run() {
                    HuaWeiPushDispatcher.this.finish();
                }
            });
        }
    }
}
