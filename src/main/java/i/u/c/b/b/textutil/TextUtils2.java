/*
 * Static string helpers: null-safe emptiness checks, int and long parsing that falls back to a
 * default, a test for CJK-range characters, and random strings drawn from a given alphabet using
 * one shared Random seeded from the clock.
 */
package i.u.c.b.b.textutil;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.util.Random;

public class TextUtils2 {
    public static boolean isEmpty(CharSequence text) {
        return (text == null || text.length() == 0);
    }

    /**
     * trim removes only chars up to U+0020, so a string of non-breaking spaces is not blank.
     */
    public static boolean isBlank(String text) {
        return (text == null || text.trim().length() == 0);
    }

    /**
     * @param defaultValue 如果传入的字符串无效，将该值作为返回
     */
    public static int parseIntOr(String text, int defaultValue) {
        if (isEmpty(text)) {
            return defaultValue;
        }
        // Whitespace-only text passes isEmpty, trims to "" and fails parsing. So "  " and "4x"
        // both return the default, while " 42 " returns 42.
        int result = defaultValue;
        try {
            // Integer.parseInt()不能去掉空格，如果传入空格的话会崩溃
            result = Integer.parseInt(text.trim());
        } catch (NumberFormatException nfe) {
            // Out-of-range input such as "99999999999" also ends here and yields the default.
            nfe.printStackTrace();
        }
        return result;
    }

    /**
     * Same steps as parseIntOr, over the long range.
     */
    public static long parseLongOr(String text, long defaultValue) {
        if (isEmpty(text)) {
            return defaultValue;
        }
        long result = defaultValue;
        try {
            // Long.parseLong()不能去掉空格，如果传入空格的话会崩溃
            result = Long.parseLong(text.trim());
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return result;
    }

    /**
     * Takes a single char, so characters stored as surrogate pairs never match. General
     * punctuation such as an em dash and fullwidth Latin letters also return true.
     */
    public static boolean isCjk(char ch) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);

        if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                block == Character.UnicodeBlock.GENERAL_PUNCTUATION ||
                block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    /**
     * One generator shared by every call of randomString.
     */
    public static final Random RANDOM = new Random(System.currentTimeMillis());
    public static final String ALPHANUMERIC = "0123456789abcdefghijklmnopqrstuvwxyz";

    /**
     * Each of the size characters is picked independently and uniformly from charset. Size 0 gives
     * "", and an empty charset makes nextInt throw IllegalArgumentException.
     */
    @NonNull
    public static String randomString(@NonNull String charset, @IntRange(from = 1L) int size) {
        final StringBuilder buf = new StringBuilder(size);
        final int sourceCharsLength = charset.length();
        for (int i = 0; i < size; ++i) {
            buf.append(charset.charAt(RANDOM.nextInt(sourceCharsLength)));
        }
        return buf.toString();
    }

    @NonNull
    public static String randomAlphanumeric(@IntRange(from = 1L) int size) {
        // Draws from the 36 digits and lowercase letters of ALPHANUMERIC.
        return randomString(ALPHANUMERIC, size);
    }
}
