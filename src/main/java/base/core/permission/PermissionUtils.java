package base.core.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.base.AppContext;

/**
 * Runtime permission checks against the application context.
 */
public class PermissionUtils {

    /**
     * True when every permission is granted to the app; false when one is not, or before
     * AppContext holds a context.
     */
    public static boolean hasPermissions(String[] permissions) {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
