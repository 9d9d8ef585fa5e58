/*
 * Builds a VIEW intent for the parsed URL. When no app can handle it, the exception is logged
 * instead of thrown.
 */
package fh

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/** Opens a link in the app the system picks for it; nothing happens without an activity or app. */
fun openExternalLink(activity: Activity?, url: String) {
    try {
        activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        logging.ExceptionLogger.log(e)
    }
}
