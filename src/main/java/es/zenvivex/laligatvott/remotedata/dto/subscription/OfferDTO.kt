package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import es.zenvivex.laligatvott.localData.entities.OfferDetail
import es.zenvivex.laligatvott.localData.entities.OfferPromotion

/** Offer texts of a product (ProductDto.offer), sent as a JSON string and read by OfferJsonAdapter. */
@JsonClass(generateAdapter = true)
data class OfferDTO(
    @Json(name = "details") val details: List<OfferDetail>? = null,
    @Json(name = "promotion") val promotion: OfferPromotion? = null,
    @Json(name = "footerText") val footerText: String? = null
)
