/*
 * Connects the JPush channel. init starts the JPush SDK. register stores the registry id and, when
 * JPush already returns a registration ID, reports it to RegisterHelper with channel code 2.
 */
package i.u.b.push.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.quavatro.ikpush.register.RegisterHelper;

import i.u.b.push.PushLoader;

public class JPushLoader extends PushLoader {
    public static final int CHANNEL_CODE = 2;

    public static int registeredChannel = 0;

    @Override
    public void init(Context context) {
        JPushInterface.init(context);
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
        // If the SDK returns an empty ID, this call reports nothing, though registeredChannel is
        // still updated.
        String registrationID = JPushInterface.getRegistrationID(context);
        if (!TextUtils.isEmpty(registrationID)) {
            RegisterHelper.register(context, registry, CHANNEL_CODE, registrationID);
        }
    }
}
