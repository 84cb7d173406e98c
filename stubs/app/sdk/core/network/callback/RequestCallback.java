/*
 * Stand-in for the maker's network library (not served by any registry): callbacks of one HTTP
 * request; parseResponse turns the response into the caller's type.
 */
package app.sdk.core.network.callback;

import app.sdk.core.network.http.ProgressListener;
import app.sdk.core.network.http.request.RequestSpec;

import okhttp3.Call;
import okhttp3.Response;

public interface RequestCallback<T> extends ProgressListener {

    T parseResponse(Response response) throws Exception;

    void onRequestPrepared(RequestSpec request);

    void onResponse(T data, Call call, Response response);
}
