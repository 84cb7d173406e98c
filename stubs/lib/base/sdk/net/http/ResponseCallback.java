/*
 * Stand-in for the maker's HTTP client library (not served by any registry): result callback.
 */
package lib.base.sdk.net.http;

public interface ResponseCallback<T> {

    void onSuccess(T response);

    void onFailure(int code, String message);
}
