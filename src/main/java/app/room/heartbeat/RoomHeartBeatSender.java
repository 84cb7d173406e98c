/*
 * Sends a room heartbeat through the RoomService on a repeating main-thread timer. The constructor
 * builds the payload and a Runnable that reschedules itself. start posts that Runnable at once, so
 * the first heartbeat goes out immediately and each later one follows after the constructor's
 * interval in seconds. The static interval is shared by all instances: each constructor overwrites
 * it, setInterval can change it from a room config message, and start refuses to run while it is 1
 * or less.
 */
package app.room.heartbeat;

import android.os.Handler;
import android.os.Looper;

import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.RoomService;
import com.obronix.common.roomcomponent.room.heartbeat.RoomHeartBeatParam;

import app.service.ServiceLocator;
import app.log.Logger;

import org.json.JSONObject;

public class RoomHeartBeatSender {
    public static final String MSG_TYPE = "nvwa.cr.c.hbr";

    /**
     * Shared by every instance and read only by start's guard, so a value of 1 or less from any
     * source blocks start.
     */
    public static int interval = 10;
    public Runnable heartbeatRunnable;
    public Handler handler;
    public RoomHeartBeatParam param;
    /**
     * Checked at the top of each run, so a run that still fires after stop neither sends nor
     * reschedules.
     */
    public boolean stopped;


    public RoomHeartBeatSender(int enterinterval, long liveId, String enterId) {
        interval = enterinterval;
        this.param = new RoomHeartBeatParam(liveId, enterId);
        handler = new Handler(Looper.getMainLooper());
        heartbeatRunnable = new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                sendHeartbeat();
                // Reschedules itself with the interval given to the constructor
                handler.postDelayed(heartbeatRunnable, enterinterval * 1000);
            }
        };
    }

    /**
     * Rejects values of 1 or less: for example, 1 is logged and ignored, while 10 replaces the
     * shared value.
     */
    public static void setInterval(int enterinterval) {
        if (enterinterval <= 1) {
            Logger.info(TAG, "setInterval fail interval:" + enterinterval);
            return;
        } else {
            Logger.info(TAG, "setInterval interval:" + enterinterval);
            interval = enterinterval;
        }
    }

    private void sendHeartbeat() {
        Logger.info(TAG, "send room heartbeat");
        // Refreshed in whole seconds before every send, so 12345 ms becomes 12; the same param
        // object is reused for every message.
        param.timestamp = System.currentTimeMillis() / 1000;
        ServiceLocator.getInstance().getService(RoomService.class).sendConnectionMessage(MSG_TYPE, param, new RoomCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                Logger.info(TAG, "send room heartbeat success");
            }

            @Override
            public void onFail(int code, Throwable cause) {
                Logger.info(TAG, "send room fail code:" + code + "---cause:" + cause.getMessage());
            }
        });
    }

    public void stop() {
        Logger.info(TAG, "stop send room heartbeat");
        stopped = true;
        handler.removeCallbacks(heartbeatRunnable);
    }

    /**
     * Clears stopped so the Runnable keeps rescheduling, then posts it with no delay.
     */
    public void start() {
        if (interval <= 1) {
            Logger.info(TAG, "start send room heartbeat fail interval:" + interval);
            return;
        } else {
            Logger.info(TAG, "start send room heartbeat interval:" + interval);
            stopped = false;
            handler.post(heartbeatRunnable);
        }
    }

    public static final String TAG = "RoomHeartBeat";

}
