package com.melvabex.prilezo;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Hears how a QQ sign-in ends: the token QQ answers with goes to {@link AppActivity#workHandler}
 * (message 9000), which fetches the user's QQ profile for Lua; an error is shown.
 */
public class BaseUIListener implements IUiListener {

    private final Context context;

    public BaseUIListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Object response) {
        if (response instanceof JSONObject) {
            Message msg = Message.obtain();
            msg.what = 9000;
            msg.obj = response;
            AppActivity.workHandler.sendMessage(msg);
        }
    }

    @Override
    public void onError(UiError error) {
        Toast.makeText(context, error.errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
    }
}
