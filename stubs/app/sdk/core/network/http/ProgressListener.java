/*
 * Stand-in for the maker's network library (not served by any registry): progress of a request
 * body being written.
 */
package app.sdk.core.network.http;

public interface ProgressListener {

    void onProgress(long uploadedBytes, long totalBytes, float progress, long speed);
}
