package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable
import java.math.BigDecimal

/** Price of a rate-plan charge (ProductRatePlanChargesDto.pricing); price needs the BigDecimalAdapter. */
@JsonClass(generateAdapter = true)
data class PricingDto(
    @Json(name = "price") val price: BigDecimal? = null,
    @Json(name = "currency") val currency: String? = null
) : Serializable
