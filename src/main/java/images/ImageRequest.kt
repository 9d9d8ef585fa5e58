/*
 * Pairs a view with a URL; load hands the request to ImageLoader.
 */
package images

import android.widget.ImageView

/**
 * An image to show in a view, by URL; a null URL clears the view.
 */
class ImageRequest(val target: ImageView, val url: String?) {

    fun load() = ImageLoader.load(this)
}
