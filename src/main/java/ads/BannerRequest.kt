/*
 * Builds a request for one AdButler placement. The size is given at construction, and the zone
 * through withZone, which returns the same request for chaining. The single placement that comes
 * back is wrapped in a one-item response for the listener.
 */
package ads

import com.sparklit.adbutler.AdButler
import com.sparklit.adbutler.PlacementResponse
import com.sparklit.adbutler.PlacementResponseListener

/** An AdButler banner of a size, for a zone. */
class BannerRequest(private val width: Int, private val height: Int) {
    /**
     * This stays 0 until withZone is called.
     */
    private var zoneId = 0

    fun withZone(zoneId: Int): BannerRequest = apply { this.zoneId = zoneId }

    fun load(listener: PlacementResponseListener) {
        AdButler().requestPlacement(zoneId) { listener.success(PlacementResponse(listOf(it))) }
    }
}

/** A banner to show: its image, the link it opens and, when known, its impression pixel. */
data class Banner(val imageUrl: String?, val redirectUrl: String?, val trackingPixel: String?)
