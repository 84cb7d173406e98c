/*
 * Short-lived activity that passes its intent's "data" string extra to the notification handler
 * with push type 9, then finishes without showing content.
 */
package com.quavatro.ikpush.platform.oppo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.Nullable;

import i.u.b.e.notification.NotificationHandler;

public class OppoPushDispatcher0 extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        final Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        // When data is missing or empty, the activity closes at once and nothing is dispatched.
        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }
        NotificationHandler.handleNotification(this, 9, data);
        // The finish call is posted to the current thread's queue, so the activity closes just
        // after onCreate returns rather than inside it.
        final Handler h = new Handler();
        h.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

}
