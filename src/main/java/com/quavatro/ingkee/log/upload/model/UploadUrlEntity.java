package com.quavatro.ingkee.log.upload.model;

/**
 * Where and how one file is uploaded, as the server answers the token request; [fileLocalPath]
 * is the file on the device.
 */
public class UploadUrlEntity {
    public String method;
    public String url;
    public String effect_url;
    public UploadUrlHeaderEntity headers = new UploadUrlHeaderEntity();
    public UploadUrlFormEntity formModel = new UploadUrlFormEntity();
    public String fileLocalPath;
}
