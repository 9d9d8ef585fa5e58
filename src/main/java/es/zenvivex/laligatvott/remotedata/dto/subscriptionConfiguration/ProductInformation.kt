package es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Per-product texts and image of the subscription config (SubscriptionConfiguration.products, keyed by product id). */
@JsonClass(generateAdapter = true)
data class ProductInformation(
    @Json(name = "image") val image: String = "",
    @Json(name = "title") val title: String = "",
    @Json(name = "description") val description: String = ""
)
