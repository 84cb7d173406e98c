/*
 * Stand-in for the maker's HTTP client library (not served by any registry): request parameters.
 * The public fields of an implementing class are the request's parameters.
 */
package com.quavatro.ingkee.network.http.param;

import lib.base.sdk.net.builder.RequestBuilder;

public interface IParamEntity {

    /** Attaches the builder that shapes this request (headers, body type, url rewriting). */
    void builder(RequestBuilder builder);

    /** The builder attached with {@link #builder(RequestBuilder)}, or null. */
    RequestBuilder getBuilder();

    /** A full url set by the caller; empty when the url comes from the class annotation. */
    String getRequestUrl();
}
