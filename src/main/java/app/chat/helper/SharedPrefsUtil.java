/*
 * Stores and reads string, long and int values by key in one SharedPreferences file named by
 * PREFS_NAME, which is opened in private mode (0) on every call.
 */
package app.chat.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {
    /**
     * This field is public and not final, so reassigning it redirects every later read and write
     * to another file.
     */
    public static String PREFS_NAME="cacheFile";


    public static void saveString(Context context, String name, String value){
        SharedPreferences prefs = context.getSharedPreferences(
                PREFS_NAME, 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(name,value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read made right afterward already sees the new value.
        edit.apply();
    }


    public static long getLong2(Context context, String name){
        SharedPreferences prefs = context.getSharedPreferences(
                PREFS_NAME, 0);
        // A missing key reads as 0 here and in getInt2; getString2 gives an empty string.
        return prefs.getLong(name, 0);
    }

    public static String getString2(Context context, String name){
        SharedPreferences prefs = context.getSharedPreferences(
                PREFS_NAME, 0);
        return prefs.getString(name,"");
    }

    public static void saveLong(Context context, String name, long value){
        SharedPreferences prefs = context.getSharedPreferences(
                PREFS_NAME, 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(name,value);
        edit.apply();
    }

    public static int getInt2(Context context, String name){
        SharedPreferences prefs = context.getSharedPreferences(
                PREFS_NAME, 0);
        return prefs.getInt(name,0);
    }

    public static void saveInt(Context context, String name, int value){
        SharedPreferences prefs = context.getSharedPreferences(
                PREFS_NAME, 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(name,value);
        edit.apply();
    }
}
