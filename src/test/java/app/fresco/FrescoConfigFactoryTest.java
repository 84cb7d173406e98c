/*
 * Checks that starting the SDK components initializes Fresco with the app's disk caches. Fresco's
 * state belongs to the whole process, so `setUp` shuts down any earlier instance first. That way
 * the test body's `hasBeenInitialized` can only be true because of `startSdkComponents`. The test
 * then looks for both cache directories under the storage root plus base dir, and checks that a
 * bitmap memory cache exists. `tearDown` stops the components again.
 */
package app.fresco;

import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.server.AppServerRule;

/** The app's image setup, started with the SDK components: Fresco on the app's disk caches. */
@RunWith(RobolectricTestRunner.class)
public class FrescoConfigFactoryTest {

    @Before
    public void setUp() {
        // Without this shutdown, an instance left by an earlier test would satisfy the first
        // assertion even if `startSdkComponents` set up nothing.
        if (Fresco.hasBeenInitialized()) {
            Fresco.shutDown();
        }
        AppServerRule.startSdkComponents();
    }

    @After
    public void tearDown() {
        AppServerRule.stopSdkComponents();
    }

    @Test
    public void imagePipelineUsesTheAppsDiskCaches() {
        assertTrue(Fresco.hasBeenInitialized());
        String base = FrescoConfigFactory.getStorageRoot() + FrescoConfigFactory.getBaseDir();
        assertTrue(new File(base + File.separator + FrescoConfigFactory.CACHE_DIR_NAME).isDirectory());
        // The small-image cache lives under the base path with "small" appended directly, with no
        // separator, and then the same cache directory name.
        assertTrue(new File(base + "small" + File.separator + FrescoConfigFactory.CACHE_DIR_NAME).isDirectory());
        assertTrue(ImagePipelineFactory.getInstance().getBitmapCountingMemoryCache() != null);
    }
}
