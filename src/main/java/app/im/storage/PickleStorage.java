/*
 * Wraps the default Pickles instance to read, write and clear serialized objects by file path, and
 * builds the directories those files live in. Read and write failures are swallowed, so reads
 * yield null and writes do nothing. The path helpers take the context from AppContextHolder, so it
 * must be set before they run.
 */
package app.im.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obronix.common.channelconfig.api.ChannelConfigService;
import com.obronix.common.pickle.impl.Pickles;

import app.im.core.AppContextHolder;
import app.service.ServiceLocator;

import java.io.File;

public class PickleStorage {
    /**
     * Pickles 实现类的完整类名
     */
    public static final String PICKLE_CLASS_NAME = Pickles.class.getName();

    /**
     * 读取 Pickle 序列化的对象数据
     */
    public static Object readObject(String withFilePath, Class<?> valueType) {
        Object obj = null;
        try {
            // Any exception from deserializing, such as a missing file, gives null.
            obj = Pickles.getDefaultPickle().deserialize(withFilePath, valueType);
        } catch (Exception e) {
        }
        return obj;
    }

    public static String getStorageRoot() {
        boolean sdStorageEnabled = false;
        try {
            // An exception while reading the storage state is treated as not mounted.
            sdStorageEnabled = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
        }

        Context context = AppContextHolder.getAppContext();
        boolean canUseSDStorage = sdStorageEnabled;
        if (canUseSDStorage) {
            // getExternalFilesDir can return null even when storage is mounted; the internal files
            // directory is used then.
            File externalDirPath = context.getExternalFilesDir(null);
            if (externalDirPath != null) {
                return externalDirPath.getAbsolutePath();
            }
        }

        File internalDirPath = context.getFilesDir();
        return internalDirPath.getAbsolutePath();
    }

    public static void removeFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The Pickles entry is cleared first; the file itself is deleted only when it is a regular
        // file, so a directory at that path stays.
        Pickles.getDefaultPickle().clear(path);
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * The method is synchronized on the class, so concurrent writes run one at a time; an empty
     * path or a null object writes nothing.
     */
    public static synchronized void writeObject(String withFilePath, Object obj) {
        try {
            if (TextUtils.isEmpty(withFilePath) || obj == null) {
                return;
            }

            Pickles.getDefaultPickle().serialize(withFilePath, obj);
        } catch (Exception e) {
        }
    }

    public static String getUserDataDir() {
        // 包环境不为 2 时使用应用名，否则在应用名后追加 "Test"
        String appClassName =
                ServiceLocator.getInstance().getService(ChannelConfigService.class).getPackageEnv()
                 != 2
                ? AppContextHolder.getAppContext().getApplicationInfo().name
                : AppContextHolder.getAppContext().getApplicationInfo().name.concat("Test");
        // For example, root R, env 2 and name App give R/AppTest/, always ending with a separator.
        return getStorageRoot() + File.separator + appClassName + File.separator;
    }
}
