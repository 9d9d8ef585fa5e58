/*
 * Builds a screen's starting ToolbarSetup. BaseToolbarBuilder and DefaultToolbarBuilder give an
 * opaque one, and CastToolbarBuilder a transparent one. ToolbarHandler.applyToolbar turns
 * transparent into background alpha 0.
 */
package toolbarbuilders

import android.view.View

/** How a screen's toolbar starts: see-through (it fades in as the list scrolls) or opaque. */
class ToolbarSetup(val toolbar: View, val transparent: Boolean)

/** An opaque toolbar. */
open class BaseToolbarBuilder {
    open fun build(toolbar: View): ToolbarSetup = ToolbarSetup(toolbar, transparent = false)
}

/** The toolbar of the screens with the cast button over their header: see-through at first. */
class CastToolbarBuilder : BaseToolbarBuilder() {
    override fun build(toolbar: View): ToolbarSetup = ToolbarSetup(toolbar, transparent = true)
}

/** The toolbar of any other container: opaque. */
class DefaultToolbarBuilder : BaseToolbarBuilder()
