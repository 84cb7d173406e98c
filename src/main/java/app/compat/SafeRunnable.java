/*
 * Runs a wrapped runnable, discarding any runtime exception it throws so the caller's thread
 * continues.
 */
package app.compat;

public class SafeRunnable implements Runnable {
    public final Runnable runnable;

    public SafeRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            this.runnable.run();
        } catch (RuntimeException ha_ha) {
        }
    }
}
