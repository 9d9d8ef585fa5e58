/*
 * An empty URL becomes null before loading, so it behaves exactly like a missing one.
 */
package images

import android.widget.ImageView

/** Shows a subscription's logo; no URL leaves the view empty. */
class SubscriptionLogoLoader(private val target: ImageView, private val logoUrl: String?) {

    fun load() = ImageLoader.load(ImageRequest(target, logoUrl?.takeIf { it.isNotEmpty() }))
}
