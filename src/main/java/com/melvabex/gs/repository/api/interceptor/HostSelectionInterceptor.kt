/*
 * An OkHttp interceptor that reads a request's path, with every slash removed, as a service name
 * and looks up a base URL for it. When one is found, the request's scheme, host and path are
 * replaced by that URL's, the atom params are merged into the query, and a namespace header is
 * set. Otherwise the request goes on unchanged.
 */
package com.melvabex.gs.repository.api.interceptor

import com.obronix.common.atom.api.AtomService
import com.obronix.common.serviceinfo.api.ServiceInfoService

import java.net.URI

import servicehub.core.ServiceHub

import okhttp3.Interceptor
import okhttp3.Response

class HostSelectionInterceptor : Interceptor {

    private val serviceInfoService: ServiceInfoService by lazy {
        ServiceHub.getInstance().getService(ServiceInfoService::class.java)
    }


    private val atomService: AtomService by lazy {
        ServiceHub.getInstance().getService(AtomService::class.java)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var originalRequest = chain.request()
        var path = originalRequest.url().encodedPath()
        // For example, "/user/profile" becomes "userprofile".
        var serviceName = path.replace("/", "")
        val baseUrl = serviceInfoService.getUrl(serviceName)
        if (!baseUrl.isNullOrBlank()) {
            val requestUrl = URI.create(baseUrl)
            // The builder starts from the original URL, so its port stays unless the new scheme
            // changes the default.
            val builder = originalRequest.url().newBuilder()
                .scheme(requestUrl.scheme)
                .host(requestUrl.host)
                .encodedPath(requestUrl.path)
            val atomParams = atomService.getAtomParamsAsURL()
            val query = originalRequest.url().encodedQuery()
            // Atom params are appended to the existing query, if any
            val httpUrl = builder
                .encodedQuery(
                    if (atomParams.isNullOrBlank()) query
                    else if (query == null) atomParams.toString()
                    else "$query&$atomParams"
                )
                .build()
            originalRequest = originalRequest.newBuilder()
                .header("uberctx-_namespace_appkey_", "socialgame")
                .url(httpUrl)
                .build()
        }

        // Either the rewritten or the untouched request continues down the chain.
        return chain.proceed(originalRequest)
    }
}
