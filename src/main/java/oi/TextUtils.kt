package oi

import android.widget.TextView
import androidx.core.text.HtmlCompat

/** Shows HTML text in a TextView. */
object TextUtils {

    fun setText(textView: TextView, text: String) {
        textView.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
