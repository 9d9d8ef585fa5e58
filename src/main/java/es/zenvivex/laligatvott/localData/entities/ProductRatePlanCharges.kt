/*
 * Holds one charge of a product rate plan, decoded by Moshi's generated adapter. A missing key
 * takes the constructor default, so a charge without a type becomes
 * ProductRatePlanChargesType.Other.
 */
package es.zenvivex.laligatvott.localData.entities

import es.zenvivex.laligatvott.localData.enums.ProductRatePlanChargesType

import java.io.Serializable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An explicit JSON null for any of these properties still fails decoding, because none of them is
 * nullable.
 */
@JsonClass(generateAdapter = true)
data class ProductRatePlanCharges(
    @Json(name = "id") val id: String = "",
    @Json(name = "name") val name: String = "",
    @Json(name = "type") val type: ProductRatePlanChargesType = ProductRatePlanChargesType.Other,
    @Json(name = "model") val model: String = "",
    @Json(name = "billingPeriod") val billingPeriod: String = "",
    @Json(name = "pricing") val pricing: Pricing = Pricing(),
) : Serializable
