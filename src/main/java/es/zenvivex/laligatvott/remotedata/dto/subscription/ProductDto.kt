package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import es.zenvivex.laligatvott.localData.entities.ProductCategory
import es.zenvivex.laligatvott.localData.enums.CategoryType
import es.zenvivex.laligatvott.remotedata.qualifier.OfferJson

/** A product of GET /api/products/available (SubscriptionApi). */
@JsonClass(generateAdapter = true)
data class ProductDto(
    @Json(name = "id") val id: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "sku") val sku: String?,
    @Json(name = "productRatePlans") val productRatePlans: List<ProductRatePlanDto>?,
    @OfferJson @Json(name = "offer") val offer: OfferDTO?,
    /** What a subscription covers: competitions, teams or clubs, the categories to pick from. */
    @Json(name = "type") val type: CategoryType? = null,
    @Json(name = "categories") val categories: List<ProductCategory>? = null
)
