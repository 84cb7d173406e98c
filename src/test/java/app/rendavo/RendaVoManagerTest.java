/*
 * Checks that resolving an empty URL reports exactly one failure, code 1101, through the callback
 * given to init, and never calls onStart or onResult. The list records the callbacks in the order
 * they are called.
 */
package app.rendavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RendaVoManagerTest {

    @Test
    public void aResolveWithAnEmptyUrlFailsOnceAndStartsNoTask() throws Exception {
        final List<String> events = new ArrayList<>();
        RendaVoManager manager = new RendaVoManager();
        manager.init(RuntimeEnvironment.getApplication(), "id", "key", new IpCallback() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                events.add("failed " + errorCode);
            }

            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onResult(String url, List<String> results) {
                events.add("result");
            }
        });

        manager.resolve("", 1, 1);
        // Shutting the executor down and awaiting its termination ensures that any task resolve
        // submitted has finished before events is read; if no task was submitted, it terminates at
        // once.
        manager.executor.shutdown();
        assertTrue(manager.executor.awaitTermination(5, TimeUnit.SECONDS));

        assertEquals(Arrays.asList("failed 1101"), events);
    }
}
