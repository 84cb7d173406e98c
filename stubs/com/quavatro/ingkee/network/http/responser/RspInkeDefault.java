/*
 * Stand-in for the maker's HTTP client library (not served by any registry): the default
 * response, success when dm_error is 0, entity parsed by Gson from "data" or the whole body.
 */
package com.quavatro.ingkee.network.http.responser;

import com.google.gson.Gson;

import org.json.JSONObject;

public class RspInkeDefault<E> extends BaseInkeResponser {

    public Class<E> mEntityClass;
    public E resultEntity;

    public RspInkeDefault(Class<E> entityClass) {
        mEntityClass = entityClass;
    }

    public E getResultEntity() {
        return resultEntity;
    }

    @Override
    public boolean isSuccess(JSONObject object) {
        errorCode = object.optInt("dm_error", 0);
        errorMessage = object.optString("error_msg", "");
        return errorCode == 0;
    }

    @Override
    public boolean parserBody(String body, JSONObject object) {
        JSONObject data = object.optJSONObject("data");
        resultEntity = new Gson().fromJson(data != null ? data.toString() : body, mEntityClass);
        return resultEntity != null;
    }
}
