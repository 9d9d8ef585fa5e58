/*
 * Holds two localized condition texts, middle and bottom, parsed from JSON.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto

/**
 * A missing key yields an empty LocalizedStringDto, while an explicit null fails parsing because
 * neither property is nullable.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionConditionsText(
    @Json(name = "middleText")
    val middleText: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "bottomText")
    val bottomText: LocalizedStringDto = LocalizedStringDto(),
)
