package com.melvabex.prilezo;

import android.content.Context;
import android.os.Message;

import com.igexin.sdk.GTIntentService;

/**
 * Receives the push client's id and hands it to {@link AppActivity#workHandler} (message 6000),
 * which gives it to Lua and binds the player's id to it.
 */
public class GeTuiPushService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Message msg = Message.obtain();
        msg.what = 6000;
        msg.obj = clientId;
        AppActivity.workHandler.sendMessage(msg);
    }
}
