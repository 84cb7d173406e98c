package com.quavatro.ingkee.log.upload.model;

/**
 * A file as the upload-token request names it: its type, length, digest and task name.
 */
public class ReqUploadUrlParamEntity {
    public String type;
    public long length;
    public String md5;
    public String task;
}
