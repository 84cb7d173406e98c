/*
 * Stand-in for the maker's base utility library (not served by any registry): object helpers.
 */
package lib.base.common.utils.core;

public class ObjectUtils {

    /** Null-safe equality. */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
