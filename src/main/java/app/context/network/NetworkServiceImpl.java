/*
 * Serves the HTTP interceptor from a plain field that stays null until setHttpInterceptor is
 * called. init only stores the given context in AppContextHolder.
 */
package app.context.network;

import android.content.Context;

import com.obronix.common.network.api.HttpInterceptor;
import com.obronix.common.network.api.NvwaNetworkService;

import app.context.AppContextHolder;

public class NetworkServiceImpl implements NvwaNetworkService {

    public HttpInterceptor httpInterceptor;

    @Override
    public HttpInterceptor getHttpInterceptor() {
        return httpInterceptor;
    }

    @Override
    public void init(Context context) {
        AppContextHolder.setContext(context);
    }

    @Override
    public void setHttpInterceptor(HttpInterceptor interceptor) {
        httpInterceptor = interceptor;
    }

}
