package com.sparklit.adbutler

/**
 * Stand-in for the legacy AdButler SDK's placement (not served): an ad image, the link it
 * opens and the pixel that counts its impression.
 */
class Placement(val imageUrl: String = "", val redirectUrl: String = "", val trackingPixel: String = "")

/** Stand-in: the placements AdButler answers a request with. */
class PlacementResponse(val placements: List<Placement>?)

/** Stand-in: told the answer to a placement request. */
interface PlacementResponseListener {
    fun success(placementResponse: PlacementResponse?)
    fun error(throwable: Throwable)
}
