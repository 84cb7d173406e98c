/*
 * Bound service that exposes the emulator check over AIDL. Clients can ask whether the device is
 * an emulator, or ask the service to stop and end its process.
 */
package com.snail.antifake.jni;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Nullable;

import lib.emulator.detect.aidl.IEmulatorCheck;

public class SupportService extends Service {

    /**
     * Created when the service is constructed, so the delayed exit runs on that thread's looper.
     */
    public Handler handler = new Handler();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is returned for each bind, and each one calls EmulatorDetectUtil directly.
        return new IEmulatorCheck.Stub() {
            @Override
            public boolean isEmulator() throws RemoteException {
                return EmulatorDetectUtil.isEmulator();
            }

            @Override
            public void killSelf() throws RemoteException {
                // The service is stopped first, and the process is ended 500 ms later with
                // System.exit(0).
                SupportService.this.stopSelf();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 500);
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("jimwood", "onCreate");
    }
}
