/*
 * Declares how a TLS socket handler matches a socket, configures it and reports the negotiated
 * protocol.
 */
package unnamed

import javax.net.ssl.SSLSocket

interface SocketAdapter {

    fun matchesSocket(sslSocket: SSLSocket): Boolean

    fun configureTls(sslSocket: SSLSocket, hostname: String, protocols: List<Transmitter>)

    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    fun isSupported(): Boolean
}
