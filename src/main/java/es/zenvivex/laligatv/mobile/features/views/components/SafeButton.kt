/*
 * Drops rapid repeat taps: performClick lets a click through only while the view is clickable,
 * then locks it until a delayed main-thread callback unlocks it.
 */
package es.zenvivex.laligatv.mobile.features.views.components

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.LinearLayout


class SafeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    // Blocks further clicks for one second to avoid double taps.
    fun disableClickTemporarily() {
        isClickable = false
        Handler(Looper.getMainLooper()).postDelayed({
            isClickable = true
        }, 1000L)
    }

    /**
     * A blocked click returns false and never reaches the click listener, and the lock is set
     * before super runs.
     */
    override fun performClick(): Boolean {
        if (isClickable) {
            disableClickTemporarily()
            return super.performClick()
        }
        return false
    }
}
