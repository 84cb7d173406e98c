/*
 * Connects the vivo push channel. init, on supported devices only, initialises the client and
 * turns push on, logging the resulting state. register saves the registry id in the static
 * registeredChannel and reports the client's current regId to RegisterHelper with channel code 10.
 */
package i.u.b.push.vivo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ikpush.register.RegisterHelper;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import i.u.b.push.PushLoader;

public class VivoPushLoader extends PushLoader {
    public static final String TAG = "VIVOPushLoader";

    public static final int CHANNEL_CODE = 10;

    public static int registeredChannel = 0;

    @Override
    public void init(Context context) {
        if (!PushClient.getInstance(context).isSupport()) {
            return;
        }
        PushClient.getInstance(context).initialize();
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                // The state value is only logged, so a failed turn-on is not retried here.
                Log.d(TAG, "onStateChanged: " + state);
            }
        });
    }

    @Override
    public void unregister(Context context, int registry) {
        if (registeredChannel == registry) {
            registeredChannel = 0;
        }
    }

    @Override
    public void register(Context context, int registry) {
        registeredChannel = registry;
        // The registry id is saved before this check, so it is kept even when the device lacks
        // vivo push support.
        if (!PushClient.getInstance(context).isSupport()) {
            return;
        }
        String regId = PushClient.getInstance(context).getRegId();
        // With an empty regId, this call reports nothing.
        if (!TextUtils.isEmpty(regId)) {
            RegisterHelper.register(context, registry, CHANNEL_CODE, regId);
        }
    }
}
