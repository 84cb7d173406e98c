/*
 * Reports device traits: whether Build exposes a hasSmartBar method, and whether the system
 * build.prop holds any MIUI property, with that second answer memoized in a static map.
 */
package app.device;

import android.os.Build;
import android.os.Environment;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

public class MiuiDetector {
    public static HashMap<String, Boolean> cache = new HashMap<>();

    public static boolean hasSmartBarFeature() {
        boolean result = false;
        try {
            // getMethod throws rather than returning null when the method is missing, so the catch
            // leaves result false.
            result = (Build.class.getMethod("hasSmartBar") != null);
        } catch (final Exception e) {
        }
        return result;
    }

    @RequiresApi(api = 19)
    public static boolean isMiui() {
        if (cache.get("Miui") != null) {
            return cache.get("Miui").booleanValue();
        }
        Properties properties = new Properties();
        try (FileInputStream fileInputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            properties.load(fileInputStream);
        } catch (IOException e) {
            // A read failure is cached as false, so later calls skip the file instead of retrying.
            cache.put("Miui", false);
            e.printStackTrace();
            return false;
        }
        // Any single one of the three keys being present is enough; their values are not
        // inspected.
        boolean isMiui = (properties.getProperty(MIUI_VERSION_CODE_KEY, null) != null ||
                properties.getProperty(MIUI_VERSION_NAME_KEY, null) != null ||
                properties.getProperty(MIUI_INTERNAL_STORAGE_KEY, null) != null);
        cache.put("Miui", isMiui);
        return isMiui;
    }

    public static final String MIUI_VERSION_CODE_KEY = "ro.miui.ui.version.code";

    public static final String MIUI_VERSION_NAME_KEY = "ro.miui.ui.version.name";

    public static final String MIUI_INTERNAL_STORAGE_KEY = "ro.miui.internal.storage";
}
