/*
 * Lists the events the help screen sends for a tapped contact way: the phone and the link carry a
 * parsed Uri, and the email carries a plain address String.
 */
package es.zenvivex.laligatv.mobile.features.profile.help

import android.net.Uri

/** What a tap on a contact way opens: the dialer, an email, or a link (WhatsApp). */
sealed class HelpEvent {
    class DialPhone(val uri: Uri) : HelpEvent()
    class SendEmail(val email: String) : HelpEvent()
    class OpenUri(val uri: Uri) : HelpEvent()
}
