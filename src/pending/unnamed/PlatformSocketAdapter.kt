/*
 * Configures TLS sockets through android.net.ssl.SSLSockets, which exists from API 29; for that
 * reason Factory checks for Q and PlatformInfo.isAvailable before buildIfSupported creates an
 * instance. configureTls turns on session tickets and sets the ALPN protocol names, and
 * getSelectedProtocol reads back the protocol that was negotiated.
 */
package unnamed

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import java.io.IOException
import javax.net.ssl.SSLSocket

@SuppressLint("NewApi")
internal class PlatformSocketAdapter : SocketAdapter {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return SSLSockets.isSupportedSocket(sslSocket)
    }

    @SuppressLint("NewApi")
    override fun configureTls(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Transmitter>
    ) {
        try {
            SSLSockets.setUseSessionTickets(sslSocket, true)

            // Enable ALPN.
            val sslParameters = sslSocket.sslParameters
            sslParameters.applicationProtocols =
                    PlatformInfo.protocolNames(protocols).toTypedArray()
            sslSocket.sslParameters = sslParameters
        } catch (iae: IllegalArgumentException) {
            // An IllegalArgumentException from setting up session tickets or parameters reaches
            // the caller as an IOException, with the original kept as the cause.
            throw IOException("Android internal error", iae)
        }
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        val alpnResult = sslSocket.applicationProtocol
        // An empty string is treated the same as null: no protocol was negotiated, and null is
        // returned.
        return if (alpnResult.isNullOrEmpty()) null else alpnResult
    }

    override fun isSupported(): Boolean = Factory.isPlatformSupported()

    companion object Factory {
        fun isPlatformSupported(): Boolean =
            PlatformInfo.isAvailable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        fun buildIfSupported(): SocketAdapter? {
            return if (PlatformSocketAdapter.isPlatformSupported()) PlatformSocketAdapter() else null
        }
    }
}
