/*
 * Stand-in for the maker's HTTP client library (not served by any registry): base class of
 * request parameters. Its own fields are transient so that only the subclass fields are sent.
 */
package com.quavatro.ingkee.network.http.param;

import lib.base.sdk.net.builder.RequestBuilder;

public class ParamEntity implements IParamEntity {

    public transient String requestUrl = "";

    public transient RequestBuilder requestBuilder;

    @Override
    public void builder(RequestBuilder builder) {
        requestBuilder = builder;
    }

    @Override
    public RequestBuilder getBuilder() {
        return requestBuilder;
    }

    @Override
    public String getRequestUrl() {
        return requestUrl;
    }
}
