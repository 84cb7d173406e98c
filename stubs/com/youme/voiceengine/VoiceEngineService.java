// Stand-in for the YouMe voice SDK's background service (a host voice SDK, not served by any registry):
// the SDK runs its engine in this service; there is no engine here, so it only keeps running.
package com.youme.voiceengine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class VoiceEngineService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
