/*
 * Holds one process-wide mode flag, which is MODE_TWO until setMode is called; setMode stores any
 * int, so neither query need be true.
 */
package app.common.ui;

public class ModeHolder {
    public final static int MODE_ONE = 1;
    public final static int MODE_TWO = 2;
    public static int mode = MODE_TWO;

    public static void setMode(int mode) {
        ModeHolder.mode = mode;
    }

    public static boolean isModeTwo() {
        return mode == MODE_TWO;
    }

    public static boolean isModeOne() {
        return mode == MODE_ONE;
    }
}
