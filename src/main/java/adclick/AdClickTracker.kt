/*
 * Turns an ad's link into a target plus a flag saying whether it stays inside the app.
 */
package adclick

/**
 * Resolves where an ad click leads: an http(s) link opens outside the app, any other link (the
 * app's own scheme) is an in-app deep link.
 */
class AdClickTracker(private val url: String) {

    fun resolve(onResolved: (url: String, isInternal: Boolean) -> Unit) {
        onResolved(url, !(url.startsWith("http://") || url.startsWith("https://")))
    }
}
