/*
 * Stand-in for the automatic event-tracking SDK's settings (host analytics SDK, not served).
 */
package com.quavatro.ingkee.autotrack;

public class AutoTrackConfig {
    public String appid;
    public String appToken;
    public String userToken;
    public String biz;
    /** Where the SDK reads which events to collect; refreshed from the service info. */
    public String configUrl;
    public boolean debuggable;
}
