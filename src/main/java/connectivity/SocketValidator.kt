/*
 * Probes connectivity by opening and closing a socket; any IOException, including a timeout after
 * 1500 ms, counts as unusable.
 */
package connectivity

import java.io.IOException
import java.net.InetSocketAddress
import javax.net.SocketFactory
import settings.AppSettings

/**
 * Tells whether a network really reaches the app's services: a TCP connection through the
 * network's own socket factory to the host the settings name must open within the timeout.
 */
object SocketValidator {

    private const val TIMEOUT_MS = 1500

    fun isUsable(socketFactory: SocketFactory): Boolean = try {
        // use closes the socket whether connect succeeds or throws.
        socketFactory.createSocket().use {
            it.connect(InetSocketAddress(AppSettings.connectivityCheckHost(), AppSettings.connectivityCheckPort()), TIMEOUT_MS)
        }
        true
    } catch (e: IOException) {
        false
    }
}
