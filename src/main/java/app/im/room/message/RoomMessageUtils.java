/*
 * Decides whether a room message belongs to the current live by its liveid field.
 */
package app.im.room.message;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class RoomMessageUtils {
    public static final String DEFAULT_LIVE_ID = "0";

    /**
     * 消息是否有效：liveid 与当前直播一致或为默认值时算有效，其他情况都算无效消息
     */
    public static boolean isSameLive(JSONObject msg, @NonNull String currentLiveId) {
        if (msg == null) return false;
        String liveId = getLiveId(msg);
        return TextUtils.equals(liveId, currentLiveId) || TextUtils.equals(liveId, DEFAULT_LIVE_ID);
    }

    public static String getLiveId(@NonNull JSONObject msg) {
        // A message without liveid reads as "0" and so passes for any current live; with current
        // "88", liveid "88" or "0" passes and "77" fails.
        return msg.optString("liveid", DEFAULT_LIVE_ID);
    }

}
