/*
 * Parses the HTML into a mutable spannable, then swaps each URL span for a clickable span over the
 * same range. The caller's callback, not the system, decides what a tap on a link does.
 */
package fh

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat

/** Shows HTML text whose links call back with their address instead of opening it. */
object LinkUtils {

    fun setLinks(textView: TextView, text: String, onLink: (String) -> Unit) {
        val spanned = SpannableStringBuilder(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY))
        spanned.getSpans(0, spanned.length, URLSpan::class.java).forEach { link ->
            val start = spanned.getSpanStart(link)
            val end = spanned.getSpanEnd(link)
            // Removed so that only the new span covers the range, since URLSpan is itself
            // clickable and would open the address.
            spanned.removeSpan(link)
            spanned.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onLink(link.url)
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = spanned
    }
}
