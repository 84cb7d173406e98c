/*
 * Receives the percent value that ImageUploader's progress callback forwards during an upload.
 */
package app.upload;

public interface ProgressListener {
    void onProgress(float progress);
}
