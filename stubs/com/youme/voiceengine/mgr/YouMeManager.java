// Stand-in for the YouMe voice SDK's loader (a host voice SDK, not served by any registry): the SDK
// loads its native engine here; there is none, so it does nothing.
package com.youme.voiceengine.mgr;

import android.content.Context;

public class YouMeManager {

    public static void Init(Context ctx) {
    }
}
