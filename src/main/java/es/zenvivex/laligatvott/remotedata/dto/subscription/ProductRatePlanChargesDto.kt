/*
 * Maps one rate plan charge from JSON through a Moshi-generated adapter, with its pricing nested
 * as a PricingDto.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Absent keys take the defaults shown, while an explicit JSON null is accepted only for
 * billingPeriod and pricing, the nullable fields.
 */
@JsonClass(generateAdapter = true)
data class ProductRatePlanChargesDto(
    @Json(name = "id") val id: String = "",
    @Json(name = "name") val name: String = "",
    @Json(name = "type") val type: String = "",
    @Json(name = "model") val model: String = "",
    @Json(name = "billingPeriod") val billingPeriod: String? = "",
    @Json(name = "pricing") val pricing: PricingDto? = PricingDto(),
) : Serializable
