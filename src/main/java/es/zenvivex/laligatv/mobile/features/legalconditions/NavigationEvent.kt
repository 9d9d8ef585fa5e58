/*
 * OpenEmail keeps the raw string, OpenUri carries an already parsed Uri, and InvalidType carries
 * nothing.
 */
package es.zenvivex.laligatv.mobile.features.legalconditions

import android.net.Uri

/** Where the legal page leads: a mail link, any other link, or away when its type is missing. */
sealed class NavigationEvent {
    class OpenEmail(val url: String) : NavigationEvent()
    class OpenUri(val uri: Uri) : NavigationEvent()
    object InvalidType : NavigationEvent()
}
