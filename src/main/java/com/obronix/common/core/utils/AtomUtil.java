/*
 * Produces a device identifier and persists it in a string preference. getDevi returns the cached
 * value unless isDeviIllegal rejects it; in that case generateDevi builds a new one. generateDevi
 * tries these sources in order, each only while the current value is still rejected: the telephony
 * device ID (only with READ_PHONE_STATE granted), Build.SERIAL, a digest of telephony, serial,
 * Android ID, build fields and Wi-Fi MAC, and a digest of random letters. isDeviIllegal rejects
 * empty strings and any value listed in the illegal_devi resource array.
 */
package com.obronix.common.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;
import com.obronix.common.core.R;

import androidx.core.content.ContextCompat;

import app.base.common.lib.core.hash.HashUtil;
import app.base.common.lib.core.prefs.Preferences;
import i.u.c.b.b.textutil.TextUtils2;

import java.util.Locale;

public class AtomUtil {

    /**
     * Stored under key "phone.devi" with an empty default, so an unset store reads as "" and
     * isDeviIllegal rejects it.
     */
    public static final Preferences.StringPreference deviStore = Preferences.stringPreference("phone.devi", "");

    /**
     * The result is always written through saveDeviceId before returning, overwriting any cached
     * value.
     */
    public static String generateDevi() {
        String deviceId = "";
        TelephonyManager telephonyManager = (TelephonyManager)
                NvwaGlobalContext.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (telephonyManager != null) {
                // Without this grant deviceId stays "", so the next check falls through to
                // Build.SERIAL.
                if (ContextCompat.checkSelfPermission(NvwaGlobalContext.getAppContext(),
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId = telephonyManager.getDeviceId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isDeviIllegal(deviceId)) {
            deviceId = Build.SERIAL;
        }

        // Fall back to a hash of the device's hardware and build properties
        if (isDeviIllegal(deviceId)) {
            StringBuilder builder = new StringBuilder();
            try {
                if (telephonyManager != null) {
                    try {
                        // This second getDeviceId call has no permission check; its own catch
                        // keeps a failure from skipping the fields appended after it.
                        builder.append(telephonyManager.getDeviceId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                builder.append(Build.SERIAL);
                String androidID = Settings.Secure.getString(
                        NvwaGlobalContext.getAppContext().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                // getMacAddress may return null, which StringBuilder appends as the text "null";
                // the Android ID is replaced by a space instead.
                if (androidID == null) {
                    androidID = " ";
                }
                builder.append(androidID)
                        .append(Build.BOARD)
                        .append(Build.BRAND)
                        .append(Build.CPU_ABI)
                        .append(Build.DEVICE)
                        .append(Build.DISPLAY)
                        .append(Build.HOST)
                        .append(Build.ID)
                        .append(Build.MANUFACTURER)
                        .append(Build.MODEL)
                        .append(Build.PRODUCT)
                        .append(Build.TAGS)
                        .append(Build.TYPE)
                        .append(Build.USER)
                        .append(Build.FINGERPRINT)
                        .append(getMacAddress());
                String deviceInfo = builder.toString();
                // The combined string is screened before hashing so a blacklisted value is never
                // digested.
                if (!isDeviIllegal(deviceInfo)) {
                    deviceId = HashUtil.digest(deviceInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (isDeviIllegal(deviceId)) {
            // Random letters differ on every call, so only the saved preference keeps this
            // last-resort ID stable between launches.
            deviceId = HashUtil.digest(getRandomChar(16));
        }

        AtomUtil.saveDeviceId(deviceId);

        return deviceId;
    }

    public static String getRandomChar(int length) {
        StringBuilder builder = new StringBuilder();
        String letters = "abcdefghijklmnopqrstuvwxyz";
        for (int i = 0; i < length; i++) {
            // Math.random() lies in [0,1), so the index is 0..25 and always valid; for example 0.5
            // gives index 13, the letter 'n'.
            builder.append(letters.charAt((int)(Math.random() * 26)));
        }
        return builder.toString();
    }

    /**
     * Returns the lower-cased Wi-Fi MAC, or null when the service, connection info or address is
     * missing or any exception is thrown.
     */
    public static String getMacAddress() {
        try {
            WifiManager wifi = (WifiManager) NvwaGlobalContext.getAppContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null && info.getMacAddress() != null) {
                    return info.getMacAddress().toLowerCase(Locale.getDefault());
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String getCacheDevi() {
        return deviStore.get();
    }

    /**
     * A rejected or empty cache triggers generateDevi, which saves its result, so later calls are
     * served from the preference.
     */
    public static String getDevi() {
        String devi = getCacheDevi();
        if (isDeviIllegal(devi)) {
            devi = generateDevi();
        }
        return devi;
    }

    public static void saveDeviceId(String message) {
        deviStore.set(message);
    }

    /**
     * The resource array is loaded again on each call, and the comparison with its entries ignores
     * case.
     */
    public static boolean isDeviIllegal(String devi) {
        if (TextUtils.isEmpty(devi)) {
            return true;
        }
        if (TextUtils2.isEmpty((CharSequence) devi)) {
            return true;
        }
        String[] illegalDevi = NvwaGlobalContext.getAppContext()
                .getResources().getStringArray(R.array.illegal_devi);
        for (String aDevi : illegalDevi) {
            if (devi.equalsIgnoreCase(aDevi)) {
                return true;
            }
        }
        return false;
    }
}
