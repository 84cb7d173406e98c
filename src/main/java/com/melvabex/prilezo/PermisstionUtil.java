package com.melvabex.prilezo;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Voice needs the microphone: without the permission, {@link AppActivity#workHandler} (message 9008)
 * asks the player to allow it in the app's settings.
 */
public class PermisstionUtil {

    public static void checkRecordAudioPermission() {
        AppActivity activity = AppActivity.getMainActivity();
        if (activity != null && ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            AppActivity.workHandler.sendEmptyMessage(9008);
        }
    }
}
