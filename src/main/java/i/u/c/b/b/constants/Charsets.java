/*
 * Shared constants: the UTF-8 charset and one reusable empty char array.
 */
package i.u.c.b.b.constants;

import java.nio.charset.Charset;

public class Charsets {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static final char[] EMPTY_CHARS = {};
}
