/*
 * Handles pass-through (data) push messages from any channel. It parses the JSON and drops
 * messages that have no "taskid" or whose taskid was already seen. It then records an arrive event
 * and posts delivery of the parsed object to every PushManager listener on the main thread.
 * receivedTaskIds is the de-duplication state shared by all channels. channelCode converts the int
 * channel into the source string that the arrive event carries.
 */
package i.u.b.e.passthrough;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.infra.push.PushManager;
import com.infra.push.PushMessageListener;
import i.u.b.tracking.PushTracker;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PassThroughHandler {
    public static final String TAG = "PassThroughHandler";

    /**
     * Synchronized so that handlePassThrough can be called from different push SDK threads. This
     * class only adds to it, so it grows with each distinct taskid.
     */
    public static Set<String> receivedTaskIds = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Bound to the main looper, so listeners receive the JSON on the UI thread whatever thread the
     * message arrived on.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only JSONException is caught here, so a failure in tracking or posting reaches the caller.
     * Listener exceptions happen later on the main thread, outside this try.
     */
    public static void handlePassThrough(final Context context, final int channelType, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        Log.d(TAG, String.format(Locale.US, "收到透传消息：channelType = %d, msg = %s", channelType, msg));

        try {
            final JSONObject json = new JSONObject(msg);

            String taskid = json.optString("taskid");
            if (TextUtils.isEmpty(taskid)) {
                Log.e(TAG, "收到透传消息, task is empty");

                return;
            }

            // Checked and marked in one step, before tracking and dispatch, so two channels cannot
            // both pass and the id stays recorded even if a later step throws.
            if(receivedTaskIds.add(taskid) == false){
                Log.e(TAG, "收到重复的透传消息~");
                return;
            }


            // Tracking runs synchronously on the caller's thread while delivery happens later. The
            // tracker and the listeners share the same JSONObject instance.
            PushTracker.trackPushArrive( context, channelCode(channelType),  json);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The callback list is read when the Runnable runs, not when the message
                    // arrived, so listeners added in between still receive it.
                    List<PushMessageListener> callbacks = PushManager.getInstance().getCallbacks();
                    for (PushMessageListener callback : callbacks) {
                        callback.receiveJson(context, channelType, json);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();

            Log.e(TAG, "收到透传消息解析失败~ " + Log.getStackTraceString(e));
        }
    }

    /**
     * Maps 1, 2, 3 and 8 to "3", "6", "5" and "8". For example, the socket loader's CHANNEL_CODE 1
     * yields source "3". Any other value, including 9 and 10, yields "0".
     */
    public static String channelCode(int channelCode) {
        String code;
        switch (channelCode) {
            case 1:
                code = "3";
                break;
            case 2:
                code = "6";
                break;
            case 3:
                code = "5";
                break;
            case 8:
                code = "8";
                break;
            default:
                code = "0";
                break;
        }

        return code;
    }
}
