// Stand-in for the Xiaomi push SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for the Xiaomi push SDK (host SDK, not served): one delivered message.
 */
public class MiPushMessage implements Serializable {
    private String content;

    public MiPushMessage() {
    }

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
