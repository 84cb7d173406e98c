package com.obronix.common.network.api;

import android.content.Context;

/**
 * The HTTP layer's service: the context the requests use and the interceptor that sees each
 * response's error code and jump.
 */
public interface NvwaNetworkService {

    void init(Context context);

    HttpInterceptor getHttpInterceptor();

    void setHttpInterceptor(HttpInterceptor interceptor);
}
