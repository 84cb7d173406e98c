/*
 * Holds one shared OkHttp client for the image code. The client is built lazily with SslConfig's
 * socket factory and hostname verifier, a dispatcher running on the shared executor from
 * ExecutorHolder, a 10 second connect timeout and 20 second read and write timeouts. getClient
 * returns whatever setClient stored; if nothing was stored, it builds a client through
 * clientSupplier and keeps it in client. Both methods hold lock, so a client set before the first
 * getClient call means the default one is never built.
 */
package app.image;

import app.util.common.base.core.executor.ExecutorHolder;
import lib.base.common.utils.core.function.Supplier;
import com.quavatro.ingkee.base.utils.guava.Suppliers;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class HttpClientHolder {

    public static final int CONNECT_TIMEOUT_MS = 10 * 1000;
    public static final int READ_TIMEOUT_MS = 20 * 1000;
    public static final int WRITE_TIMEOUT_MS = 20 * 1000;

    /**
     * Null until setClient or the first getClient call, and read or written only while lock is
     * held.
     */
    public static OkHttpClient client;

    /**
     * Reads SslConfig.sslContext when it runs, so SslConfig's static setup must have produced a
     * context by then, or getSocketFactory throws.
     */
    public static final Supplier<OkHttpClient> clientSupplier = Suppliers.memoize(Suppliers.synchronizedSupplier(new Supplier<OkHttpClient>() {
        @Override
        public OkHttpClient get() {
            return new OkHttpClient.Builder()
                    .sslSocketFactory(SslConfig.sslContext.getSocketFactory())//支持https 访问
                    .hostnameVerifier(SslConfig.HOSTNAME_VERIFIER)  // 校验主机名
                    .dispatcher(new Dispatcher(ExecutorHolder.executorSupplier.get()))
                    .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .writeTimeout(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS).build();
        }
    }));

    public static void setClient(@NonNull OkHttpClient client) {
        synchronized (lock) {
            HttpClientHolder.client = client;
        }
    }

    /**
     * Guards client; although declared below the methods, static fields are set during class
     * initialisation, before any static method can run.
     */
    public static final Object lock = new Object();

    /**
     * Returns the stored client, or on first use the supplier's client, which is then stored so
     * later calls skip the supplier.
     */
    @NonNull
    public static OkHttpClient getClient() {
        synchronized (lock) {
            if (client == null) {
                client = clientSupplier.get();
                return client;
            } else {
                return client;
            }
        }
    }
}
