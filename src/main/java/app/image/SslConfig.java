/*
 * Sets up the SSL context and hostname verifier that HttpClientHolder gives its client. Static
 * setup first looks up the platform's default X509 trust manager from a TrustManagerFactory
 * initialised with the system key store, then builds sslContext with TRUST_MANAGER as its only
 * trust manager. TRUST_MANAGER passes every client and server check to that platform manager, and
 * throws CertificateException when none was found, so handshakes are rejected instead of going
 * unchecked. Exceptions during setup are only printed, which leaves platformTrustManager or
 * sslContext null. The hostname verifier passes every check to HttpsURLConnection's default
 * verifier.
 */
package app.image;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslConfig {

    /**
     * Null if SSLContext.getInstance or init threw during static setup.
     */
    public static  SSLContext sslContext;

    // 系统默认的证书校验
    private static X509TrustManager platformTrustManager;

    /**
     * Declared before the static block, so it is already assigned when the block passes it to
     * sslContext.init.
     */
    public static  X509TrustManager TRUST_MANAGER = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            requirePlatformTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certs, String authType) throws CertificateException {
            requirePlatformTrustManager().checkServerTrusted(x509Certs, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // With no platform manager this reports no accepted issuers instead of throwing.
            return platformTrustManager != null ? platformTrustManager.getAcceptedIssuers() : new X509Certificate[0];
        }
    };

    static {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust anchors.
            factory.init((KeyStore) null);
            // The first X509TrustManager returned is kept; any others are ignored.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    platformTrustManager = (X509TrustManager) manager;
                    break;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[] { TRUST_MANAGER },
                    new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    private static X509TrustManager requirePlatformTrustManager() throws CertificateException {
        // Throwing here makes every certificate check fail when static setup found no platform
        // trust manager.
        if (platformTrustManager == null) {
            throw new CertificateException("No platform trust manager available");
        }
        return platformTrustManager;
    }

    public static HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {

        @Override
        public boolean verify(String s, SSLSession sslSession) {
            // Takes the host name the connection asked for and the session's peer certificates.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };
}
