/*
 * A mutable holder for an upload's file path. ImageUploader's doUpload overwrites filePath with
 * the path of the compressed copy.
 */
package app.upload;

public class UploadRequest {
    public String filePath = "";
    public String tag = "";
    public boolean compress = false;

    public UploadRequest(String path) {
        filePath = path;
    }
}
