// Stand-in for the JPush push SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Stand-in for the JPush SDK (host SDK, not served): a shown notification and its extras (JSON).
 */
public class NotificationMessage implements Serializable {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
