/*
 * Stand-in for the maker's HTTP client library (not served by any registry): transfer progress.
 */
package lib.base.sdk.net.http;

public interface ProgressListener {

    void onProgress(long current, long total);
}
