package com.quavatro.ingkee.log.upload.model;

/**
 * A file to upload, its digests, the address the server gave for it and its upload state
 * (0 started, 2 done, 3 failed).
 */
public class UploadFileModel {
    public String filePath;
    public String type;
    public long length;
    public String task;
    public String realMd5;
    public String base64;
    public UploadUrlEntity uploadUrlEntity;
    public int uploadState;
}
