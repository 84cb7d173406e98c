// Stand-in for the Getui push SDK's entry (a host push SDK, not served by any registry): there is no push
// server, so this install's client id is its own (made once, kept in the app's preferences) and is
// handed to the app's receiving service when the SDK is initialised with one; no message arrives.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager instance = new PushManager();
    private String alias;

    public static PushManager getInstance() {
        return instance;
    }

    /** Starts the push client; [receiver] (a {@link GTIntentService}) is given the client id. */
    public void initialize(Context context, Class<?> receiver) {
        if (receiver == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
        String clientId = prefs.getString("client_id", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", clientId).apply();
        }
        context.startService(new Intent(context, receiver).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
    }

    /** Ties this client to the app's own user id. */
    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }
}
