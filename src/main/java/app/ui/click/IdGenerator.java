/*
 * Hands out int ids from a shared counter that starts at 3000 and wraps to 1 after 16777215.
 */
package app.ui.click;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {

    public static final AtomicInteger counter = new AtomicInteger(3000);

    public static int nextId() {
        for (; ; ) {
            int current = counter.get();
            int idCounter = current + 1;
            if (idCounter > 16777215) {
                idCounter = 1;
            }
            // The compare-and-set retries when another thread moved the counter first; the value
            // from before the increment is returned, so the first id is 3000.
            if (counter.compareAndSet(current, idCounter)) {
                return current;
            }
        }
    }
}
