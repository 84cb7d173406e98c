// Stand-in for the vivo push SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.vivo.push.model;

import java.io.Serializable;

/**
 * Stand-in for the vivo push SDK (host SDK, not served): a clicked notification; the skip content
 * is the app's payload.
 */
public class UPSNotificationMessage implements Serializable {
    private String skipContent;

    public String getSkipContent() {
        return skipContent;
    }

    public void setSkipContent(String skipContent) {
        this.skipContent = skipContent;
    }
}
