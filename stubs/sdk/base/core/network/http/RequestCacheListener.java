/*
 * Stand-in for the maker's HTTP client library (not served by any registry): told of a cached
 * answer to a request before the network's.
 */
package sdk.base.core.network.http;

public interface RequestCacheListener<T> {
    void onCache(T cached);
}
