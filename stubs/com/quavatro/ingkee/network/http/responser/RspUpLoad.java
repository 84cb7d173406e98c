/*
 * Stand-in for the maker's HTTP client library (not served by any registry): the answer to an
 * upload, success when dm_error is 0 (or absent); the raw body keeps fields such as "url".
 */
package com.quavatro.ingkee.network.http.responser;

import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import org.json.JSONObject;

public class RspUpLoad extends BaseInkeResponser {

    public ReqUploadParam uploadParam;

    public void setUploadParam(ReqUploadParam uploadParam) {
        this.uploadParam = uploadParam;
    }

    public ReqUploadParam getUploadParam() {
        return uploadParam;
    }

    /** The upload this answers (its requestUrl names it). */
    public ReqUploadParam getRequestInfo() {
        return uploadParam;
    }

    @Override
    public boolean isSuccess(JSONObject object) {
        errorCode = object.optInt("dm_error", 0);
        errorMessage = object.optString("error_msg", "");
        return errorCode == 0;
    }

    @Override
    public boolean parserBody(String body, JSONObject object) {
        return true;
    }
}
