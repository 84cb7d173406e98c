package app.compat;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the handler's own handleMessage as its callback so runtime exceptions are dropped;
 * returning true stops the handler dispatching the message again.
 */
public class SafeHandlerCallback implements Handler.Callback {
    public final Handler handler;

    public SafeHandlerCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            this.handler.handleMessage(msg);
        } catch (RuntimeException ha_ha) {
        }

        // we've done it. don't pass this message further to mHandler
        return true;
    }
}
