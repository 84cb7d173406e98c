/*
 * Connects the OPPO (Heytap) push channel, which reports its ID by two paths. In init,
 * asynchronous registration starts and its onRegister callback reports the ID. In register, an ID
 * the SDK already holds is reported. Both paths send to RegisterHelper with channel code 9 and the
 * registry id saved in the instance field registeredChannel, so the instance that runs init must
 * be the one that receives register. init also requests the notification permission once an
 * activity resumes.
 */
package i.u.b.push.oppo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.quavatro.ikpush.register.RegisterHelper;

import app.util.common.ProcessUtils;
import i.u.b.push.PushLoader;

public class OppoPushLoader extends PushLoader {
    public static final int CHANNEL_CODE = 9;

    /**
     * Starts at -1, and unregister sets it to 0. onRegister treats any value of 0 or below as
     * unregistered and drops the ID.
     */
    public int registeredChannel = -1;

    /**
     * Lets the anonymous callback in init read the field's value at the moment the callback fires.
     */
    public static int getRegisteredChannel(OppoPushLoader loader) {
        return loader.registeredChannel;
    }

    @Override
    public void unregister(Context context, int registry) {
        if (registry == registeredChannel) {
            registeredChannel = 0;
        }
    }

    @Override
    public void init(final Context context) {
        // 是否需要打印 Log 日志
        HeytapPushManager.init(context, /* debug = */false);
        if (!HeytapPushManager.isSupportPush()) {
            return;
        }

        Bundle metaData = ProcessUtils.getMetaData(context);
        if (metaData == null) {
            return;
        }

        HeytapPushManager.register(context, metaData.getString("OPPO_APP_KEY"), metaData.getString("OPPO_APP_SECRET"), new OppoCallbackStub() {
            @Override
            public void onRegister(int code, String registrationId) {
                // A non-zero code or an empty ID is ignored. If register has not yet set a
                // positive registry id, the ID is dropped here and only register's own
                // getRegisterID path remains to report it.
                if (code == 0) {
                    if (TextUtils.isEmpty(registrationId) || getRegisteredChannel(OppoPushLoader.this) <= 0) {
                        return;
                    }

                    RegisterHelper.register(context, getRegisteredChannel(OppoPushLoader.this), CHANNEL_CODE, registrationId);
                }
            }
        });

        // request the notification permission once, when the first activity resumes
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Removing the callback inside itself makes the request run at most once per init
                // call.
                HeytapPushManager.requestNotificationPermission();
                ((Application) context).unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void register(Context context, int registry) {
        registeredChannel = registry;
        // On unsupported devices the registry id is still saved, but no ID is queried or reported.
        if (!HeytapPushManager.isSupportPush()) {
            return;
        }
        String registrationId = HeytapPushManager.getRegisterID();
        if (!TextUtils.isEmpty(registrationId)) {
            RegisterHelper.register(context, registry, CHANNEL_CODE, registrationId);
        }
    }
}
