// Stand-in for the JPush push SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Stand-in for the JPush SDK (host SDK, not served): a custom (pass-through) message.
 */
public class CustomMessage implements Serializable {
    public String message;
    public String extra;
}
