/*
 * Checks a server's certificate chain through Android's X509TrustManagerExtensions and returns the
 * chain the platform verified. build is the factory; it yields null when the extensions
 * constructor rejects the trust manager. Two cleaners are equal only when they share the same
 * trust manager instance.
 */
package unnamed

import android.net.http.X509TrustManagerExtensions
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

class AndroidCertificateChainCleaner(
    val trustManager: X509TrustManager,
    val x509TrustManagerExtensions: X509TrustManagerExtensions
) : CertificateChainCleaner() {
    @Suppress("UNCHECKED_CAST")
    @Throws(SSLPeerUnverifiedException::class)
    override fun cleanCertificateChain(chain: List<Certificate>, hostname: String): List<Certificate> {
        return try {
            // Passes the fixed authentication type "RSA" and the hostname, and returns the
            // platform's resulting list.
            x509TrustManagerExtensions.checkServerTrusted((chain as List<X509Certificate>).toTypedArray(), "RSA", hostname)
        } catch (e: CertificateException) {
            // Rethrows the failure as SSLPeerUnverifiedException, keeping the message and the
            // original exception as cause.
            val ssl = SSLPeerUnverifiedException(e.message)
            ssl.initCause(e)
            throw ssl
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is AndroidCertificateChainCleaner
                && other.trustManager === trustManager
    }

    override fun hashCode(): Int {
        // Identity hash stays consistent with equals, which compares trust managers by reference.
        return System.identityHashCode(trustManager)
    }

    companion object {
        fun build(trustManager: X509TrustManager): AndroidCertificateChainCleaner? {
            return try {
                val extensions = X509TrustManagerExtensions(trustManager)
                AndroidCertificateChainCleaner(trustManager, extensions)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }
}
