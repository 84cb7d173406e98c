/*
 * Bridges the app's own socket channel into pass-through handling. init registers a command spec
 * with CommandDispatcher, and each non-null JSON command it receives is converted back to text and
 * passed to PassThroughHandler with channel code 1. register and unregister do nothing, so this
 * channel never reports a token to RegisterHelper.
 */
package i.u.b.push.socket;

import android.content.Context;

import app.link.core.command.CommandDispatcher;
import app.link.core.command.CommandSpec;
import app.link.core.command.CommandSpecDefaults;

import i.u.b.push.PushLoader;
import i.u.b.e.passthrough.PassThroughHandler;

import java.util.Observable;

import org.json.JSONObject;

public class SocketPushLoader extends PushLoader {
    public static final int CHANNEL_CODE = 1;

    @Override
    public void init(final Context context) {
        CommandDispatcher.getInstance().register(new CommandSpec() {
            @Override
            public void onNewMsg(JSONObject object) {
                if (object != null) {
                    PassThroughHandler.handlePassThrough(context, CHANNEL_CODE, object.toString());
                }
            }

            @Override
            public void update(Observable o, Object arg) {
                // Observer updates are delegated to CommandSpecDefaults rather than handled here.
                CommandSpecDefaults.update(this, o, arg);
            }
        });
    }

    @Override
    public void register(Context context, int registry) {
    }

    @Override
    public void unregister(Context context, int registry) {
    }
}
