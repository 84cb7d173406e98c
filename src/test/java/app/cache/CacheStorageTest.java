/*
 * Robolectric test of a CacheStorage registered with StorageManager. The storage folder is
 * filesDir, then the name given to init, then the storage name. totalSize sums the files, and
 * trimAll deletes the oldest files until the storage is within its 1 MB limit.
 */
package app.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheStorageTest {

    @Test
    public void registeredStorageIsTrimmedOldestFirstToItsSizeLimit() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheStorage.init(context, "socialgame");
        CacheStorage storage = CacheStorage.builder("image")
                .addSizeLimit(1, FileClearStrategy.OLDEST_FIRST_STRATEGY)
                .build();
        StorageManager.register(storage);
        File dir = storage.getUniqueDir();
        assertEquals(new File(new File(context.getFilesDir(), "socialgame"), "image"), dir);
        // Three 400 KB files total 1200 KB, which is 176 KB over the limit. f0 has the oldest
        // time, so deleting it alone brings the folder down to 800 KB.
        for (int i = 0; i < 3; i++) {
            File file = storage.getFile("f" + i);
            Files.write(file.toPath(), new byte[400 * 1024]);
            file.setLastModified(1_000_000L * (i + 1));
        }
        assertEquals(1200 * 1024, StorageManager.totalSize());

        StorageManager.trimAll();

        String[] left = dir.list();
        Arrays.sort(left);
        assertArrayEquals(new String[]{"f1", "f2"}, left);
        assertTrue(storage.getSize() <= 1024 * 1024);
    }
}
