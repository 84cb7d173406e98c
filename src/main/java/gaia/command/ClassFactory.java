/*
 * Creates an object from a fully qualified class name by reflection, for callers that only know
 * the class at run time.
 */
package gaia.command;

import android.annotation.SuppressLint;

import androidx.work.Logger;

/**
 * 类工厂，根据类名生成对应的对象。
 *
 */
public final class ClassFactory {
    @SuppressLint("RestrictedApi")
    public static final String TAG = Logger.tagWithPrefix("GaiaCrateClassFactory");

    @SuppressLint("RestrictedApi")
    public static <I> I newInstance2(String className) {
        try {
            final Class<?> clazz = (Class<? extends I>) Class.forName(className);
            // Needs an accessible no-argument constructor; both casts are unchecked, so a
            // mismatched target type shows up only where the caller uses the result.
            return (I) clazz.newInstance();
        } catch (Exception e) {
            Logger.get().error(TAG, "Trouble instantiating + " + className, e);
        }
        // Any failure, from an unknown class to a throwing constructor, is logged and yields null.
        return null;
    }
}
