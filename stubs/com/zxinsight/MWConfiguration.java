// Stand-in for the MagicWindow deep-link SDK's settings (a host deep-link SDK, not served by any
// registry): the context the links are routed with; nothing is tracked or shared here, so the other
// settings change nothing.
package com.zxinsight;

import android.content.Context;

public class MWConfiguration {

    final Context context;

    public MWConfiguration(Context context) {
        this.context = context.getApplicationContext();
    }

    public MWConfiguration setChannel(String channel) {
        return this;
    }

    public MWConfiguration setDebugModel(boolean debug) {
        return this;
    }

    public MWConfiguration setPageTrackWithFragment(boolean track) {
        return this;
    }

    public MWConfiguration setSharePlatform(int platform) {
        return this;
    }
}
