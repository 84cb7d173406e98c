/*
 * Connects the HMS push channel. init turns on HMS auto-initialisation. register records the
 * registry id in a static field and reports the token already held in
 * HuaWeiMessageService.pushToken to RegisterHelper under channel code 8. If no token is present at
 * that moment, register sends nothing.
 */
package i.u.b.push.huawei;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessaging;
import com.quavatro.ikpush.platform.huawei.HuaWeiMessageService;
import com.quavatro.ikpush.register.RegisterHelper;

import i.u.b.push.PushLoader;

public class HuaweiPushLoader extends PushLoader {
    public static final int CHANNEL_CODE = 8;

    public static int registeredChannel = 0;

    @Override
    public void init(Context context) {
        HmsMessaging.getInstance(context).setAutoInitEnabled(true);
    }

    @Override
    public void unregister(Context context, int registry) {
        // Clears only when the id matches, so unregistering an older registry leaves a newer one
        // in place.
        if (registeredChannel == registry) {
            registeredChannel = 0;
        }
    }

    @Override
    public void register(Context context, int registry) {
        registeredChannel = registry;
        if (!TextUtils.isEmpty(HuaWeiMessageService.pushToken)) {
            RegisterHelper.register(context, registry, CHANNEL_CODE, HuaWeiMessageService.pushToken);
        }
    }
}
