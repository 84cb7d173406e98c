/*
 * Stand-in for the maker's HTTP client library (not served by any registry): sends a request
 * entity as a POST through the HTTP client stand-in (lib.base.sdk.net.http.NetworkClient).
 */
package sdk.base.core.network.http;

import android.content.Context;

import com.quavatro.ingkee.network.http.param.IParamEntity;

import lib.base.sdk.net.http.NetworkClient;
import network.response.BaseHttpResponse;
import rx.Observable;

public class HttpWorker {

    private final Context context;

    private HttpWorker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HttpWorker getInstance(Context context) {
        return new HttpWorker(context);
    }

    /** No answer is cached here, so cacheListener is never called. */
    public <T extends BaseHttpResponse> Observable<T> request(IParamEntity param, T response,
                                                              RequestCacheListener<T> cacheListener, byte timeOut) {
        return NetworkClient.from(context).post(param, response, null, timeOut);
    }
}
