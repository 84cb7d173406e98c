// Stand-in for the emulator-check library's detector (host SDK, native): not served by any registry; only the members the app calls, written from its callers.
package com.snail.antifake.jni;

import android.os.Build;

import java.util.Locale;

/**
 * Stand-in for the native emulator detector: tells an emulator by the build properties that
 * emulator images carry (generic fingerprints, goldfish/ranchu hardware, sdk products).
 */
public class EmulatorDetectUtil {
    public static boolean isEmulator() {
        String fingerprint = lower(Build.FINGERPRINT);
        String hardware = lower(Build.HARDWARE);
        String product = lower(Build.PRODUCT);
        String model = lower(Build.MODEL);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || hardware.contains("goldfish") || hardware.contains("ranchu")
                || product.contains("sdk") || product.contains("emulator")
                || model.contains("android sdk built for") || model.contains("emulator");
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase(Locale.US);
    }
}
