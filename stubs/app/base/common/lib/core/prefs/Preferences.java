/*
 * Stand-in for the maker's base utility library (not served by any registry): typed values kept
 * in the app's shared preferences.
 */
package app.base.common.lib.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppContextHolder;

public class Preferences {

    private static SharedPreferences sp() {
        return AppContextHolder.getContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static StringPreference stringPreference(String key, String defaultValue) {
        return new StringPreference(key, defaultValue);
    }

    public static class StringPreference {
        private final String key;
        private final String defaultValue;

        StringPreference(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public String get() {
            return sp().getString(key, defaultValue);
        }

        public void set(String value) {
            sp().edit().putString(key, value).apply();
        }
    }
}
