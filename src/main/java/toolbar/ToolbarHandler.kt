/*
 * Sets a toolbar view's title and background opacity. applyToolbar, also reachable as setup, turns
 * ToolbarSetup.transparent into opacity 0, and anything else into 1.
 */
package toolbar

import android.view.View
import androidx.appcompat.widget.Toolbar
import toolbarbuilders.ToolbarSetup

/** A screen's toolbar: its title and how opaque its background is. */
class ToolbarHandler(private val toolbar: View) {

    fun applyToolbar(setup: ToolbarSetup) {
        updateAlpha(if (setup.transparent) 0f else 1f)
    }

    fun setup(setup: ToolbarSetup) = applyToolbar(setup)

    /** Only a Toolbar shows a title. */
    fun setTitle(title: String) {
        (toolbar as? Toolbar)?.title = title
    }

    /** 0 = see-through background, 1 = opaque. */
    fun updateAlpha(alpha: Float) {
        // mutate keeps this alpha off any drawable state shared with other views. Input is clamped
        // to 0..1 first, so 0.5 gives alpha 127 and 2 gives 255.
        toolbar.background?.mutate()?.alpha = (alpha.coerceIn(0f, 1f) * 255).toInt()
    }
}
