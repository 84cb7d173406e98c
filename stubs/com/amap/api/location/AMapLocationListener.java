// Stand-in for the AMap location SDK (host SDK, not served by any registry): only the members the app calls, written from its callers.
package com.amap.api.location;

/**
 * Receives each location the client finds.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
