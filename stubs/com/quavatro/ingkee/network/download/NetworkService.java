/*
 * Stand-in for the maker's HTTP client library (not served by any registry): access to the shared
 * upload queue.
 */
package com.quavatro.ingkee.network.download;

import network.upload.UploadManager;

public class NetworkService {

    public static UploadManager getUploadManager() {
        return UploadManager.getInstance();
    }
}
