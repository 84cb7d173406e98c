/*
 * Keeps the service-info settings in the private preferences file "nvwa_service_info": save writes
 * all six in one edit, and each getter reads one key back. Every call reaches the file through
 * ServiceInfoContext, so setAppContext must run first.
 */
package com.obronix.common.serviceinfo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings handed to ServiceInfoService.init: app key, update urls, hosts and the
 * environment flag (2 is the test environment).
 */
public class ServiceInfoStorage {

    private static SharedPreferences sp() {
        return ServiceInfoContext.getAppContext().getSharedPreferences("nvwa_service_info", Context.MODE_PRIVATE);
    }

    /**
     * apply makes the values visible to the getters at once and writes them to disk in the
     * background.
     */
    public static void save(String appKey, String publicUrl, String testUrl, String publicHost, String testHost, int publicEnv) {
        sp().edit().putString("app_key", appKey).putString("public_url", publicUrl).putString("test_url", testUrl)
                .putString("public_host", publicHost).putString("test_host", testHost).putInt("public_env", publicEnv).apply();
    }

    /**
     * An empty string, or 0 from getPublicEnv, means save has not run yet.
     */
    public static String getAppKey() {
        return sp().getString("app_key", "");
    }

    public static String getPublicUrl() {
        return sp().getString("public_url", "");
    }

    public static String getTestUrl() {
        return sp().getString("test_url", "");
    }

    public static String getPublicHost() {
        return sp().getString("public_host", "");
    }

    public static String getTestHost() {
        return sp().getString("test_host", "");
    }

    public static int getPublicEnv() {
        return sp().getInt("public_env", 0);
    }
}
