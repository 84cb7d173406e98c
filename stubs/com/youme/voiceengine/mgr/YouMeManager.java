// Stand-in for the YouMe voice SDK's loader (a host voice SDK, not served by any registry): the SDK
// loads its native engine here; there is none, so it only notes the context it was given.
package com.youme.voiceengine.mgr;

import android.content.Context;

public class YouMeManager {

    private static Context context;

    public static void Init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
