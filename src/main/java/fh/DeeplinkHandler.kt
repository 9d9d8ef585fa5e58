/*
 * Forwards the link only when the fragment's activity is the main activity; in every other case,
 * including a detached fragment, the link is dropped.
 */
package fh

import android.net.Uri
import androidx.fragment.app.Fragment
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkHandler
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity

/** A link that doesn't name a tab, handed to the main activity's link handling. */
object DeeplinkHandler {
    fun handle(fragment: Fragment, uri: Uri) {
        (fragment.activity as? MbMainActivity)?.let { MbDeepLinkHandler(uri).handle(it) }
    }
}
