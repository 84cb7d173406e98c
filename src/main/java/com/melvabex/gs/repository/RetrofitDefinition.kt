/*
 * Builds the Retrofit that this package's Api definitions resolve from the scope to create their
 * service proxies. It first stores the Android context globally, then derives an OkHttp client
 * with logging and host-selection interceptors and adds Gson and RxJava 2 support.
 */
package com.melvabex.gs.repository

import android.content.pm.ApplicationInfo
import app.context.AppContextHolder
import com.google.gson.GsonBuilder
import com.network.base.http.client.HttpClientProvider
import com.melvabex.gs.repository.source.api.interceptor.HostSelectionInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

internal object RetrofitDefinition : Function2<Scope, DefinitionParameters, Retrofit> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): Retrofit {
        AppContextHolder.setContext(scope.androidContext())
        val loggingInterceptor = HttpLoggingInterceptor()
        // Full request and response bodies are logged only in debuggable builds. Other builds log
        // nothing.
        loggingInterceptor.level = if ((scope.androidContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        val hostSelectionInterceptor = HostSelectionInterceptor()

        // newBuilder copies the provider's client settings. Logging is added first, so it sees
        // each request before hostSelectionInterceptor runs.
        val okHttpClient = HttpClientProvider.client()
            .newBuilder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(hostSelectionInterceptor)
            .build()
        // serializeNulls writes null fields as JSON null instead of leaving them out.
        val gson = GsonBuilder().serializeNulls().create()
        return Retrofit.Builder()
            .baseUrl(app.config.ApiConfig.serverUrl("https://api.service.example")) // 添加域名
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
