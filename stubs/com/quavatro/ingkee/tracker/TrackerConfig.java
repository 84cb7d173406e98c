/*
 * Stand-in for the tracker SDK's client description (host analytics SDK, not served): the app
 * implements it and Trackers reads the ids and addresses from it.
 */
package com.quavatro.ingkee.tracker;

import java.util.HashMap;

public interface TrackerConfig {
    String getNdid();

    String getSmid();

    String getDevi();

    String getOaid();

    String getUploadUrl();

    boolean isDebuggable();

    HashMap<String, String> getExtras();

    String getCv();

    String getCC();

    String getLc();

    String getUid();
}
