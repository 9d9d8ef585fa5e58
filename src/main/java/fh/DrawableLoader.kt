/*
 * Passing a null theme means the drawable's theme attributes are not resolved against any theme.
 */
package fh

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat

/** Loads a drawable resource with no theme. */
object DrawableLoader {
    fun load(resources: Resources, id: Int): Drawable? = ResourcesCompat.getDrawable(resources, id, null)
}
