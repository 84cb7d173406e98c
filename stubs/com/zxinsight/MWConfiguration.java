// Stand-in for the MagicWindow deep-link SDK's settings (a host deep-link SDK, not served by any
// registry): kept as given; nothing is tracked or shared here.
package com.zxinsight;

import android.content.Context;

public class MWConfiguration {

    final Context context;
    private String channel;
    private boolean debug;
    private boolean pageTrackWithFragment;
    private int sharePlatform;

    public MWConfiguration(Context context) {
        this.context = context.getApplicationContext();
    }

    public MWConfiguration setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public MWConfiguration setDebugModel(boolean debug) {
        this.debug = debug;
        return this;
    }

    public MWConfiguration setPageTrackWithFragment(boolean track) {
        this.pageTrackWithFragment = track;
        return this;
    }

    public MWConfiguration setSharePlatform(int platform) {
        this.sharePlatform = platform;
        return this;
    }
}
