package connectivity

import java.io.IOException
import java.net.InetSocketAddress
import javax.net.SocketFactory

/**
 * Tells whether a network really reaches the internet: a TCP connection through the network's
 * own socket factory to a public DNS server must open within the timeout.
 */
object SocketValidator {

    private const val HOST = "8.8.8.8"
    private const val PORT = 53
    private const val TIMEOUT_MS = 1500

    fun isUsable(socketFactory: SocketFactory): Boolean = try {
        socketFactory.createSocket().use { it.connect(InetSocketAddress(HOST, PORT), TIMEOUT_MS) }
        true
    } catch (e: IOException) {
        false
    }
}
