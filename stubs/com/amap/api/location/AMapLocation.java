// Stand-in for the AMap location SDK (host SDK, not served by any registry): only the members the app calls, written from its callers.
package com.amap.api.location;

import android.location.Location;

/**
 * A location found by {@link AMapLocationClient}: a platform location with an error code (0 when
 * the location is valid).
 */
public class AMapLocation extends Location {

    private final int errorCode;

    public AMapLocation(Location location, int errorCode) {
        super(location);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
