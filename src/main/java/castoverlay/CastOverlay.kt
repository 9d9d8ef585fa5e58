/*
 * Draws a full-screen tappable layer with centred text over the activity's content view. A tap or
 * a call to remove() takes the layer away and then calls the dismiss listener. The Builder
 * collects the text, colour, single-time flag and listener. A flag stored in shared preferences
 * stops a single-time overlay from showing again.
 */
package castoverlay

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * The one-screen introduction to the cast button (the anchor): a coloured layer over the activity
 * with a text, closed by a tap. A single-time overlay is shown only once per installation.
 */
class CastOverlay private constructor(
    private val activity: Activity,
    @Suppress("unused") private val anchor: View,
    private val title: String,
    private val colorRes: Int,
    private val singleTime: Boolean,
    private val onDismissed: () -> Unit,
) {
    private var layer: View? = null

    fun show() {
        val preferences = activity.getSharedPreferences(PREFERENCES, Activity.MODE_PRIVATE)
        // Only single-time overlays check the flag; any other overlay shows on every call.
        if (singleTime && preferences.getBoolean(KEY_SHOWN, false)) return
        // The flag is written before the layer is added, so the overlay counts as shown even if
        // the content view turns out to be missing.
        if (singleTime) preferences.edit().putBoolean(KEY_SHOWN, true).apply()
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val text = TextView(activity).apply {
            text = title
            gravity = Gravity.CENTER
        }
        layer = FrameLayout(activity).apply {
            setBackgroundColor(ContextCompat.getColor(activity, colorRes))
            addView(text, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            setOnClickListener { remove() }
        }
        root.addView(layer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** Closes the overlay if it is showing. */
    fun remove() {
        // With no layer nothing happens, so the listener runs at most once per shown layer.
        val shown = layer ?: return
        (shown.parent as? ViewGroup)?.removeView(shown)
        // Cleared before the listener runs, so a listener that calls remove again finds nothing to
        // remove.
        layer = null
        onDismissed()
    }

    class Builder(private val activity: Activity, private val anchor: View) {
        /**
         * The defaults are empty text, a black layer, showing every time and a listener that does
         * nothing.
         */
        private var title = ""
        private var colorRes = android.R.color.black
        private var singleTime = false
        private var onDismissed: () -> Unit = {}

        fun setTitleText(title: String) = apply { this.title = title }
        fun setOverlayColor(colorRes: Int) = apply { this.colorRes = colorRes }
        fun setSingleTime() = apply { singleTime = true }
        fun setOnDismissedListener(listener: () -> Unit) = apply { onDismissed = listener }
        fun build() = CastOverlay(activity, anchor, title, colorRes, singleTime, onDismissed)
    }

    /**
     * The flag lives in its own preferences file under one key, shared by every overlay built with
     * setSingleTime.
     */
    private companion object {
        const val PREFERENCES = "cast_overlay"
        const val KEY_SHOWN = "intro_shown"
    }
}
