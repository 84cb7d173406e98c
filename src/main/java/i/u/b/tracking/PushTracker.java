/*
 * Builds and sends push analytics events through Trackers. It sends a switch event with the result
 * of ProcessUtils.checkSupported, an arrive event for pass-through messages and a click event for
 * notifications. Message fields are copied with optString, so a missing key becomes an empty
 * string rather than an error.
 */
package i.u.b.tracking;

import android.content.Context;
import android.os.Build;

import com.quavatro.ikpush.track.entity.TrackPushArrive;
import com.quavatro.ikpush.track.entity.TrackPushClick;
import com.quavatro.ikpush.track.entity.TrackPushSwitchMoni;
import com.quavatro.ingkee.tracker.Trackers;

import androidx.annotation.NonNull;

import app.util.common.ProcessUtils;

import org.json.JSONObject;

public class PushTracker {

    public static void trackPushSwitch(Context context) {
        TrackPushSwitchMoni data = new TrackPushSwitchMoni();
        data.status = ProcessUtils.checkSupported(context) ? "on" : "off";

        Trackers.getInstance().sendTrackData(data, "push_switch_moni", "action", false);
    }

    public static void trackPushArrive(Context context, String source, JSONObject object)
    {
        TrackPushArrive arrive = new TrackPushArrive();
        arrive.action = "1";
        arrive.msgtime = object.optString("timestamp");
        arrive.source = source;
        arrive.task_id = object.optString("taskid");
        // timestamp is the local arrival time in milliseconds, while msgtime is the value carried
        // in the message.
        arrive.timestamp = String.valueOf(System.currentTimeMillis());
        arrive.type = object.optString("type");
        // Uses the same check as trackPushSwitch, sent as "1"/"0" instead of "on"/"off".
        arrive.notify_enabled = ProcessUtils.checkSupported(context) ? "1" : "0";
        arrive.busi_type = object.optString("busi_type");

        Trackers.getInstance().sendTrackData(arrive, "push_arrive", "action", false);
    }

    public static void trackPushClick(@NonNull JSONObject object, @NonNull String notify_channel)
    {
        String target = object.optString("link");
        target = target.replace("/", "%2F");
        target = target.replace(":", "%3A");

        TrackPushClick click = new TrackPushClick();
        click.msgtime = object.optString("timestamp");
        click.target = target;
        click.task_id = object.optString("taskid");
        click.type = object.optString("type");
        click.busi_type = object.optString("busi_type");
        click.is_notify = "1";
        click.notify_channel = notify_channel;
        // Brand, model and build incremental come from android.os.Build, so each click event
        // records the device it happened on.
        click.brand = android.os.Build.BRAND;
        click.model = android.os.Build.MODEL;
        click.incremental = Build.VERSION.INCREMENTAL;

        Trackers.getInstance().sendTrackData(click, "push_click", "action", false);
    }
}
