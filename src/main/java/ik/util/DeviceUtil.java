/*
 * Reports one device family, requiring a manufacturer name matched ignoring case plus device and
 * product name prefixes from Build.
 */
package ik.util;

import android.os.Build;

public class DeviceUtil {

    /**
     * @return 是否为魅族 MX 系列设备
     */
    public static boolean isMeizuMx() {
        return Build.MANUFACTURER.equalsIgnoreCase("Meizu")
                && Build.DEVICE.startsWith("mx")
                && Build.PRODUCT.startsWith("meizu_mx");
    }
}
