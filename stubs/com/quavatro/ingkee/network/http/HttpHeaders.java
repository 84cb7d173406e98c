/*
 * Stand-in for the maker's HTTP client library (not served by any registry): request headers,
 * name to value, in the order they were put.
 */
package com.quavatro.ingkee.network.http;

import java.util.LinkedHashMap;

public class HttpHeaders extends LinkedHashMap<String, String> {
}
