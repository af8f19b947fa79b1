/*
 * Adjusts an OkHttp client builder so devices below API level 22 use Tls12SocketFactory and a
 * connection spec built from its enabledProtocols, while newer devices get the builder back
 * untouched. The same builder is returned, so configure fits into a builder chain, and the system
 * trust manager is only built when the old-device path reads it.
 */
package app.api

import android.os.Build
import android.util.Log
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class OkHttpTlsCompat {

    fun configure(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        val systemTrustManager: Lazy<X509TrustManager> = lazy {
            // A null KeyStore selects the platform default trust store; first throws if no
            // X509TrustManager exists, and the catch below logs that.
            val trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            trustManagers.first { it is X509TrustManager } as X509TrustManager
        }
        // Older Android versions need TLS 1.1 and 1.2 enabled explicitly
        if (Build.VERSION.SDK_INT < 22) {
            try {
                val sslContext = SSLContext.getInstance(TlsVersion.TLS_1_1.javaName)
                sslContext.init(null, null, null)
                builder.sslSocketFactory(Tls12SocketFactory(sslContext.socketFactory),
                    systemTrustManager.unwrapTrustManager())
                val cs = ConnectionSpec.Builder(ConnectionSpec.RESTRICTED_TLS)
                    .tlsVersions(*Tls12SocketFactory.enabledProtocols).build()
                val specs: MutableList<ConnectionSpec> = ArrayList()
                specs.add(cs)
                specs.add(ConnectionSpec.MODERN_TLS)
                // Without CLEARTEXT, replacing the spec list would block plain http URLs.
                specs.add(ConnectionSpec.CLEARTEXT)
                builder.connectionSpecs(specs)
            } catch (e: Exception) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.1 and 1.2", e)
            }
        }
        return builder
    }

    private fun Lazy<X509TrustManager>.unwrapTrustManager() =
        value
}
