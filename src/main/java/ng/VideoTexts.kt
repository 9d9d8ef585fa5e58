package ng

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import es.zenvivex.laligatvott.domain.model.VideoBO
import ni.getDateInfo
import ni.isLive
import settings.AppSettings
import utils.DateFormatter
import utils.VideoUrlResolver

fun VideoBO.dateText(): String = getDateInfo().date?.let { DateFormatter.formatDate(it) }.orEmpty()

fun VideoBO.ppvText(): String = VideoUrlResolver.getPpvLabel(this)

/** A live video that can be watched from an earlier point, when the tenant offers timeshift. */
fun VideoBO.isTimeshift(): Boolean = isLive() && AppSettings.isTimeshiftAvailable()

/**
 * Inflates a tag layout (a TextView) into this group, with its text, its background colour
 * (a colour string such as #RRGGBB) and, when asked, all caps.
 */
fun ViewGroup.inflateTag(@LayoutRes layout: Int, text: String? = null, color: String? = null, allCaps: Boolean = false) {
    val tag = LayoutInflater.from(context).inflate(layout, this, false) as TextView
    text?.let { tag.text = it }
    color?.let { tag.setBackgroundColor(Color.parseColor(it)) }
    tag.isAllCaps = allCaps
    addView(tag)
}
