// Stand-in for the MagicWindow deep-link SDK's entry (a host deep-link SDK, not served by any registry):
// keeps the settings and hands out the link router.
package com.zxinsight;

public class MagicWindowSDK {

    private static MWConfiguration configuration;

    public static void initSDK(MWConfiguration config) {
        configuration = config;
    }

    /** The router; null before {@link #initSDK}. */
    public static MLink getMLink() {
        return configuration == null ? null : MLink.getInstance(configuration.context);
    }
}
