/*
 * Rewrites each outgoing request so it goes to a per-interface URL looked up from the request
 * path, then appends atom parameters to its query. Both services are fetched lazily from
 * ServiceLocator on first use. Requests with no configured URL pass through unchanged, and any
 * exception from proceeding is rethrown as GSRuntimeException.
 */
package com.melvabex.gs.repository.source.api.interceptor

import com.obronix.common.atom.api.AtomService
import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.serviceinfo.api.ServiceInfoService
import com.melvabex.gscommoncomponent.api.GSRuntimeException
import app.service.ServiceLocator
import java.net.URI
import okhttp3.Interceptor
import okhttp3.Response

class HostSelectionInterceptor : Interceptor
{
    private val serviceInfoServiceDelegate = lazy { ServiceLocator.getInstance().getService(ServiceInfoService::class.java) }
    private val serviceInfoService by serviceInfoServiceDelegate

    private val atomServiceDelegate = lazy { ServiceLocator.getInstance().getService(AtomService::class.java) }
    private val atomService by atomServiceDelegate

    override fun intercept(chain: Interceptor.Chain): Response?
    {
        var request = chain.request()
        // The interface name is the encoded path with every slash removed, so "/user/info" looks
        // up "userinfo".
        val interfaceName: String = request.url().encodedPath().replace("/", "")
        val url = serviceInfoService.getUrl(interfaceName)
        if (!url.isNullOrBlank())
        {
            val uri = URI.create(url)
            request = request.newBuilder().header("uberctx-_namespace_appkey_", "socialgame").url(request.url().newBuilder().apply {
                scheme(uri.scheme)
                host(uri.host)
                // A port of -1 means the URL names none, so the scheme's default port is used.
                if (uri.port != -1) port(uri.port)
                encodedPath(uri.path)
                // Blank atom params leave the original query untouched
                encodedQuery(atomService.getAtomParamsAsURL()?.takeUnless { it.isBlank() }?.let {
                    // With old query "a=1" and atom params "b=2" the result is "a=1&b=2"; with no
                    // old query it is "b=2".
                    request.url().encodedQuery()?.let { oldQuery ->
                        return@let "$oldQuery&$it"
                    } ?: it.toString()
                } ?: request.url().encodedQuery())
            }.build()).build()
        }

        try
        {
            return chain.proceed(request)
        } catch (e: Exception)
        {
            // Every exception from the chain is replaced by this one, carrying a fixed message and
            // NvwaError code -1.
            throw GSRuntimeException("您的网络状况不佳，请检查网络后重", NvwaError(-1, "您的网络状况不佳，请检查网络后重"));
        }
    }

}
