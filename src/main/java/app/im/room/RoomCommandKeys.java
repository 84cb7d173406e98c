/*
 * String constants for room command keys, split by constant name into CLIENT and NOTIFY variants
 * of kick, ram and confirm; all are compile-time literals.
 */
package app.im.room;

public class RoomCommandKeys {
    public static final String CLIENT_CONFIRM       = "cr.c.cf";
    public static final String NOTIFY_KICK          = "cr.n.kick";
    public static final String NOTIFY_RAM           = "cr.n.ram";
    public static final String NOTIFY_CONFIRM       = "cr.n.cf";
    public static final String CLIENT_KICK          = "cr.c.kick";
    public static final String CLIENT_RAM           = "cr.c.ram";
}
