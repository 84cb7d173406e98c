/*
 * Connects the Xiaomi push channel. init starts SDK registration with the app id and key from
 * manifest meta-data and routes the SDK's logging to Logcat. register records the registry id in
 * the static registeredChannel and reports the SDK's current regId to RegisterHelper with channel
 * code 3. unregister clears the id only when it matches the stored one.
 */
package i.u.b.push.mi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ikpush.register.RegisterHelper;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import app.util.common.ProcessUtils;
import i.u.b.push.PushLoader;

public class MiPushLoader extends PushLoader {
    public static final String TAG = "MiPushLoader";

    public static final int CHANNEL_CODE = 3;

    public static int registeredChannel = 0;

    @Override
    public void init(Context context) {
        // Credentials come from manifest meta-data, and registerPush runs only in the main process; with
        // no meta-data it is skipped without logging.
        if (ProcessUtils.isMainProcess(context)) {
            Bundle metaData = ProcessUtils.getMetaData(context);
            if (metaData != null) {
                String miAppId = metaData.getString("MI_APP_ID");
                String miAppKey = metaData.getString("MI_APP_KEY");
                MiPushClient.registerPush(context, miAppId, miAppKey);
            }
        }

        // Installed in every process, unlike registerPush, so SDK logs from any process reach
        // Logcat under TAG at debug level.
        Logger.setLogger(context, new LoggerInterface() {
            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            // Tag changes from the SDK are ignored, and every message keeps TAG.
            @Override
            public void setTag(String content) {
            }
        });
    }

    @Override
    public void unregister(Context context, int registry) {
        if (registry == registeredChannel) {
            registeredChannel = 0;
        }
    }

    @Override
    public void register(Context context, int registry) {
        registeredChannel = registry;
        // An empty regId means nothing is reported here, though registeredChannel is still set.
        String registrationId = MiPushClient.getRegId(context);
        if (!TextUtils.isEmpty(registrationId)) {
            RegisterHelper.register(context, registry, CHANNEL_CODE, registrationId);
        }
    }
}
