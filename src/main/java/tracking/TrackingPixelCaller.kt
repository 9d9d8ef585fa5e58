/*
 * Sends one GET per call on a new thread. Reading responseCode makes the request go out, and
 * disconnect runs whether it returns or throws. Null or empty URLs send nothing, and runCatching
 * drops any failure.
 */
package tracking

import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/** Fires an ad's tracking pixel: one GET to its URL, off the main thread; failures are dropped. */
class TrackingPixelCaller {

    fun call(url: String?) {
        if (url.isNullOrEmpty()) return
        thread {
            runCatching {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.responseCode
                } finally {
                    connection.disconnect()
                }
            }
        }
    }
}
