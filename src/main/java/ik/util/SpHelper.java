/*
 * Presents one private SharedPreferences file as both the preferences and its editor, so reads go
 * to the file and writes go through a single shared Editor. Every put and remove call applies at
 * once, so callers need no separate apply; clear only stages its change until a later apply,
 * commit or write. The instance is created lazily and kept through a soft reference.
 */
package ik.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreference操作类
 */
public class SpHelper implements SharedPreferences, SharedPreferences.Editor {
    public final SharedPreferences prefs;
    public final Editor editor;
    public static SoftReference<SpHelper> instanceRef;

    /**
     * The context of whichever call builds the instance is the one used; once the soft reference
     * is cleared, the next call builds a fresh instance from its own context.
     */
    public static SpHelper getInstance(Context context) {
        SpHelper instance = instanceRef == null ? null : instanceRef.get();
        if (instance == null) {
            synchronized (SpHelper.class) {
                instance = instanceRef == null ? null : instanceRef.get();
                if (instance == null) {
                    instance = new SpHelper(context);
                    instanceRef = new SoftReference<>(instance);
                }
            }
        }
        return instance;
    }

    public SpHelper(Context context) {
        prefs = context.getSharedPreferences("ik_middleware_library_sp", Context.MODE_PRIVATE);
        // One editor is created up front and shared by all callers, so staged changes from
        // different callers are applied together.
        editor = prefs.edit();
    }

    @Override
    public void apply() {
        editor.apply();
    }

    @Override
    public Editor clear() {
        // Unlike the put methods this does not apply; the clear takes effect with the next apply,
        // commit or put.
        return editor.clear();
    }

    @Override
    public boolean commit() {
        return editor.commit();
    }

    @Override
    public boolean contains(String s) {
        return prefs.contains(s);
    }

    @Override
    public Editor edit() {
        // Returns the shared editor itself rather than a new one, so edits made through it are
        // visible to every other user of this helper.
        return editor;
    }

    @Override
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    @Override
    public boolean getBoolean(String s, boolean b) {
        return prefs.getBoolean(s, b);
    }

    @Override
    public float getFloat(String s, float v) {
        return prefs.getFloat(s, v);
    }

    @Override
    public int getInt(String s, int i) {
        return prefs.getInt(s, i);
    }

    @Override
    public long getLong(String s, long l) {
        return prefs.getLong(s, l);
    }

    @Override
    @Nullable
    public String getString(String s, @Nullable String def) {
        return prefs.getString(s, def);
    }

    @Override
    @Nullable
    public Set<String> getStringSet(String s, @Nullable Set<String> strings) {
        return prefs.getStringSet(s, strings);
    }

    @Override
    public Editor putBoolean(String s, boolean b) {
        editor.putBoolean(s, b);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new value.
        editor.apply();
        return editor;
    }

    @Override
    public Editor putFloat(String s, float v) {
        editor.putFloat(s, v);
        editor.apply();
        return editor;
    }

    @Override
    public Editor putInt(String s, int i) {
        editor.putInt(s, i);
        editor.apply();
        return editor;
    }

    @Override
    public Editor putLong(String s, long l) {
        editor.putLong(s, l);
        editor.apply();
        return editor;
    }

    @Override
    public Editor putString(String s, @Nullable String s1) {
        editor.putString(s, s1);
        editor.apply();
        return editor;
    }

    @Override
    public Editor putStringSet(String s, @Nullable Set<String> strings) {
        editor.putStringSet(s, strings);
        editor.apply();
        return editor;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        prefs.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    @Override
    public Editor remove(String s) {
        // The removal is applied at once, like the puts.
        editor.remove(s);
        editor.apply();
        return editor;
    }


    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        prefs.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }
}
