/*
 * Persists the app key in a private SharedPreferences file.
 */
package com.obronix.common.network.api;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppContextHolder;

public class NetworkCommonStorage {
	public static final String PREF_APP_KEY = "app_key";
	/**
	 * Opened in the static initializer, so AppContextHolder must already hold a context when this
	 * class is first used.
	 */
	public static SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("nvwa_network_common", Context.MODE_PRIVATE);

	/**
	 * 获取appkey
	 * */
	public static String getAppKey() {
		return sp.getString(PREF_APP_KEY, "");
	}

	/**
	 * 存储appkey
	 * */
	public static void setAppKey(String appKey) {
		sp.edit().putString(PREF_APP_KEY, appKey).apply();
	}
}
