/*
 * Stand-in for the maker's HTTP client library (not served by any registry): what to upload
 * (a file or bytes), where, with which method and headers.
 */
package com.quavatro.ingkee.network.upload.param;

import java.io.File;
import java.util.Map;

public class ReqUploadParam {

    public String requestUrl;
    public File file;
    public byte[] bytes;
    public String method = "POST";
    public Map<String, String> headerMap;
    public String taskTag;

    public ReqUploadParam(String requestUrl, File file) {
        this.requestUrl = requestUrl;
        this.file = file;
        this.taskTag = file == null ? requestUrl : file.getName();
    }

    /** The headers the upload is sent with. */
    public ReqUploadParam headers(Map<String, String> headers) {
        this.headerMap = headers;
        return this;
    }
}
