/*
 * Stand-in for the maker's base utility library (not served by any registry): only the string
 * check its callers use.
 */
package lib.app.base.util;

public final class StringUtil {

    private StringUtil() {
    }

    /** Whether [text] holds any whitespace character. */
    public static boolean containsSpace(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
