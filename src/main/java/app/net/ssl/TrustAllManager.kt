/*
 * Wraps the platform's default X.509 trust manager and forwards every client check, server check
 * and accepted-issuer query to it unchanged, so certificates are judged against the system trust
 * store.
 */
package app.net.ssl

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class TrustAllManager : X509TrustManager {
    /**
     * Resolved once per instance, at construction, by calling defaultTrustManager below.
     */
    private val delegate: X509TrustManager = defaultTrustManager()

    override fun checkClientTrusted(chain: Array<X509Certificate?>?, authType: String?) {
        //交由系统默认信任库校验客户端证书
        delegate.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<X509Certificate?>?, authType: String?) {
        //交由系统默认信任库校验服务端证书
        delegate.checkServerTrusted(chain, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return delegate.acceptedIssuers // 返回系统默认信任的颁发者
    }
}

private fun defaultTrustManager(): X509TrustManager {
    val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
    factory.init(null as KeyStore?)
    // Passing a null KeyStore to init makes the factory load the default system trust store;
    // first() throws NoSuchElementException if the factory returns no X509TrustManager.
    return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
}
