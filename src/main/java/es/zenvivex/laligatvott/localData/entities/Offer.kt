/*
 * One language's offer as parsed by Moshi: its detail lines, an optional promotion and footer
 * text, each null when missing.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Offer(
    @Json(name = "details") val details: List<OfferDetail>? = null,
    @Json(name = "promotion") val promotion:OfferPromotion? = null,
    @Json(name = "footerText") val footerText:String? = null,
): Serializable
