/*
 * Handles a notification-type push message. It parses the JSON text and requires a non-empty
 * "link". It then records a click event through PushTracker and hands the link to every listener
 * registered with PushManager, on the calling thread. channelCode turns the int channel passed in
 * into the string code that the click event carries.
 */
package i.u.b.e.notification;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.infra.push.PushManager;
import com.infra.push.PushMessageListener;
import i.u.b.tracking.PushTracker;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class NotificationHandler {
    public static final String TAG = "NotificationHandler";

    /**
     * Null or empty text is dropped without logging. Any exception from parsing, tracking or a
     * listener is caught and logged, and a listener that throws stops the listeners after it.
     */
    public static void handleNotification(Context context, int channelType, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        Log.d(TAG, String.format(Locale.US, "收到通知消息 channelType = %d, msg = %s", channelType, msg));

        try {
            JSONObject json = new JSONObject(msg);

            String link = json.optString("link");
            if (TextUtils.isEmpty(link)) {
                Log.e(TAG, "收到通知类型消息 link is Empty");

                return;
            }

            // Tracking runs before dispatch, so a failure inside the tracker keeps every listener
            // from receiving the link.
            PushTracker.trackPushClick(json, channelCode(channelType));

            List<PushMessageListener> callbacks = PushManager.getInstance().getCallbacks();
            for (PushMessageListener callback : callbacks) {
                callback.receiveText(context, channelType, link);
            }
        } catch (Exception e) {
            e.printStackTrace();

            Log.e(TAG, "收到通知消息解析失败~ " + Log.getStackTraceString(e));
        }
    }

    /**
     * Maps 3, 8, 9 and 10 (the CHANNEL_CODE values of the Mi, Huawei, Oppo and Vivo loaders) to
     * "1", "2", "4" and "5". Anything else, such as the socket channel's 1, gives "0".
     */
    public static String channelCode(int channel)
    {
        String notify_channel = "0";
        switch (channel) {
            case 8:
                notify_channel = "2";
                break;
            case 9:
                notify_channel = "4";
                break;
            case 10:
                notify_channel = "5";
                break;
            case 3:
                notify_channel = "1";
                break;
            default:
                break;
        }

        return notify_channel;
    }
}
