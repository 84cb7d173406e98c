package com.network.base.http.client

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * The app's one OkHttp client; callers derive their own from it with newBuilder(), so all share
 * its connection pool and threads.
 */
object HttpClientProvider {

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    fun client(): OkHttpClient = client
}
