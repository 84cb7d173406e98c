package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Stand-in for the JPush SDK (host SDK, not served): a custom (pass-through) message.
 */
public class CustomMessage implements Serializable {
    public String message;
    public String extra;
}
