/*
 * Maps one subscription rate plan from JSON through a Moshi-generated adapter; its charges may
 * arrive as a single object, a list, or both, and each shape is kept in its own property.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Only the two charge properties lack defaults, so Kotlin callers must pass them; absent strings
 * default to empty except pesoC, ratePlanTypeC and sku, which default to null.
 */
@JsonClass(generateAdapter = true)
data class ProductRatePlanDto(
    @Json(name = "id") val id: String? = "",
    @Json(name = "status") val status: String? = "",
    @Json(name = "name") val name: String? = "",
    @Json(name = "description") val description: String? = "",
    @Json(name = "effectiveStartDate") val effectiveStartDate: String? = "",
    @Json(name = "effectiveEndDate") val effectiveEndDate: String? = "",
    @Json(name = "contractEffective") val contractEffective: String? = "",
    @Json(name = "promotionCodeC") val promotionCodeC: String? = "",
    @Json(name = "periodoGratuitoC") val periodogratuitoC: Int? = 0,
    @Json(name = "productRatePlanCharge") val productRatePlanCharges: ProductRatePlanChargesDto?,
    @Json(name = "productRatePlanCharges") val listProductRatePlanCharges: List<ProductRatePlanChargesDto>?,
    @Json(name = "pesoC") val pesoC: Int? = null,
    @Json(name = "ratePlanTypeC") val ratePlanTypeC: String? = null,
    @Json(name = "sku") val sku: String?= null,
) : Serializable
