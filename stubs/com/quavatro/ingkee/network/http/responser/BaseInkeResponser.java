/*
 * Stand-in for the maker's HTTP client library (not served by any registry): a response that
 * parses a JSON body. The top-level object carries dm_error / error_msg; subclasses read the rest.
 */
package com.quavatro.ingkee.network.http.responser;

import network.response.BaseHttpResponse;

import org.json.JSONObject;

public abstract class BaseInkeResponser extends BaseHttpResponse {

    public String rawResult;

    public String getRawResult() {
        return rawResult;
    }

    @Override
    public void parser(String body) {
        rawResult = body;
        try {
            JSONObject object = new JSONObject(body);
            isSuccess = isSuccess(object);
            if (isSuccess) {
                isSuccess = parserBody(body, object);
            }
        } catch (Exception e) {
            errorCode = -2;
            errorMessage = String.valueOf(e.getMessage());
            isSuccess = false;
        }
    }
}
