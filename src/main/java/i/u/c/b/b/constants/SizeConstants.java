/*
 * Powers of 1024 as int byte counts, plus one shared empty byte array.
 */
package i.u.c.b.b.constants;

public class SizeConstants {
    public static final int KB = 1024;
    public static final int MB = 1024 * 1024;
    public static final int GB = 1024 * 1024 * 1024;

    public static final byte[] EMPTY_BYTES = {};
}
