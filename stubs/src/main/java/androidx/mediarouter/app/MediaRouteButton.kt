package androidx.mediarouter.app

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Stands in for mediarouter's MediaRouteButton (not available): a plain view that layouts and
 * bindings can name; it opens no route chooser.
 */
open class MediaRouteButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
