/*
 * Builds ids from the current time in milliseconds followed by eight random digits, with the
 * random draw serialized on LOCK.
 */
package app.im.util;

public class IdGenerator {
    public static final long RANDOM_BOUND = 100000000;
    public static byte[] LOCK = new byte[0];

    public static String generateId() {
        long randomNum;
        synchronized (LOCK) {
            randomNum = (long)((1 + Math.random()) * RANDOM_BOUND);
        }
        // The random value has nine digits starting with 1; dropping that 1 keeps leading zeros,
        // so 103450000 gives 03450000.
        return String.valueOf(System.currentTimeMillis()) + String.valueOf(randomNum).substring(1);
    }
}
