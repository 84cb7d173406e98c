/*
 * Provides ordering policies for deleting the entries of a cache directory until a requested
 * number of bytes is freed. Subclasses only supply sort; trimToSize lists the directory, sorts a
 * copy and deletes from the front.
 */
package app.cache;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import app.util.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class FileClearStrategy {
    public static final String TAG = "ClearStrategy";

    public static void deleteFile(File file) {
        if (!file.delete()) {
            Log.w(TAG, "delete file failed, file:" + file);
        }
    }

    @VisibleForTesting
    public final static Comparator<File> OLDEST_FIRST = new Comparator<File>() {
        @Override
        public int compare(File lhs, File rhs) {
            return Long.compare(lhs.lastModified(), rhs.lastModified());
        }
    };

    @VisibleForTesting
    public final static Comparator<File> LARGEST_FIRST = Collections.reverseOrder(new Comparator<File>() {
        @Override
        public int compare(File lhs, File rhs) {
            return Long.compare(FileUtils.getSize(lhs), FileUtils.getSize(rhs));
        }
    });

    public static final FileClearStrategy LARGEST_FIRST_STRATEGY = new FileClearStrategy() {
        @Override
        public void sort(List<File> files) {
            Collections.sort(files, LARGEST_FIRST);
        }
    };

    public static final FileClearStrategy OLDEST_FIRST_STRATEGY = new FileClearStrategy() {
        @Override
        public void sort(List<File> files) {
            Collections.sort(files, OLDEST_FIRST);
        }
    };

    public void trimToSize(@NonNull File dir, long needRevokeSize) {
        File[] fs = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read, and then nothing
        // is deleted.
        if(fs == null) {
            return;
        }
        List<File> files = new ArrayList<>(Arrays.asList(fs));
        sort(files);
        long totalRemoveFileSize = 0;
        // Stops once the removed total reaches the target, so it may overshoot: with 5 MB needed
        // and entries of 3, 4 and 1 MB in that order, the first two go and 7 MB is freed.
        while(totalRemoveFileSize < needRevokeSize && !files.isEmpty()) {
            File file = files.remove(0);
            totalRemoveFileSize += FileUtils.getSize(file);
            FileUtils.deleteRecursively(file);
            FileClearStrategy.deleteFile(file);
        }
    }

    /**
     * 按照文件排序
     */
    public abstract void sort(List<File> files);
}
