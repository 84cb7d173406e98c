/*
 * Stand-in for the maker's base utility library (not served by any registry): small text caches
 * on disk, one file per key under the app's files dir, with a built-in default returned while
 * nothing has been written.
 */
package lib.base.common.utils.core.io;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import com.obronix.common.serviceinfo.ServiceInfoContext;

public class DiskCaches {

    public interface DiskCache {
        String read();

        void write(String content);

        void clear();
    }

    public static DiskCache create(String key, String defaultContent) {
        return new FileDiskCache(ServiceInfoContext.getAppContext(), key, defaultContent);
    }

    static class FileDiskCache implements DiskCache {
        private final File file;
        private final String defaultContent;

        FileDiskCache(Context context, String key, String defaultContent) {
            File dir = new File(context.getFilesDir(), "disk-caches");
            dir.mkdirs();
            this.file = new File(dir, key);
            this.defaultContent = defaultContent;
        }

        @Override
        public synchronized String read() {
            if (!file.exists()) {
                return defaultContent;
            }
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                byte[] data = new byte[(int) file.length()];
                int off = 0;
                int n;
                while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                    off += n;
                }
                return new String(data, 0, off, StandardCharsets.UTF_8);
            } catch (IOException e) {
                return defaultContent;
            } finally {
                IoUtils.closeQuietly(in);
            }
        }

        @Override
        public synchronized void write(String content) {
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                out.write(content.getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            } finally {
                IoUtils.closeQuietly(out);
            }
        }

        @Override
        public synchronized void clear() {
            file.delete();
        }
    }
}
