/*
 * Checks CacheCleaner.CompositeCleaner with two keep-at-most cleaners on a temporary folder of
 * five one-byte files with rising timestamps. The composite reports work to do on the full folder
 * and cleans it down to the three newest files. It reports nothing to do once the folder is
 * trimmed, or when it has no children.
 */
package app.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class CacheCleanerTest {

    /** Deletes the oldest file while the folder holds more than {@code max} files. */
    private static CacheCleaner keepAtMost(int max) {
        return new CacheCleaner() {
            @Override public boolean shouldClean(File dir) { return dir.listFiles().length > max; }
            @Override public void clean(File dir) {
                File[] files = dir.listFiles();
                // Sorting by lastModified in ascending order puts the oldest first, so deleting
                // the first length - max entries keeps the newest max. With five files and max 3,
                // this removes f0 and f1.
                Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
                for (int i = 0; i < files.length - max; i++) files[i].delete();
            }
        };
    }

    @Test
    public void compositeRunsChildrenInOrderOnTheTrimmedFolder() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        for (int i = 0; i < 5; i++) {
            File f = new File(dir, "f" + i);
            Files.write(f.toPath(), new byte[]{1});
            // Timestamps are 1,000,000 ms apart and rise with i, so f0 is the oldest and f4 the
            // newest.
            f.setLastModified(1_000_000L * (i + 1));
        }
        // The 3-file limit runs first and trims five files down to f2, f3 and f4. The 4-file limit
        // then finds nothing over its limit.
        List<CacheCleaner> children = new ArrayList<>(Arrays.asList(keepAtMost(3), keepAtMost(4)));
        CacheCleaner composite = new CacheCleaner.CompositeCleaner(children);

        assertTrue(composite.shouldClean(dir));
        composite.clean(dir);
        String[] left = dir.list();
        Arrays.sort(left);
        assertArrayEquals(new String[]{"f2", "f3", "f4"}, left);
        // the second child measured the folder the first one had trimmed: nothing more to do
        assertFalse(composite.shouldClean(dir));
        assertFalse(new CacheCleaner.CompositeCleaner(new ArrayList<>()).shouldClean(dir));
    }
}
