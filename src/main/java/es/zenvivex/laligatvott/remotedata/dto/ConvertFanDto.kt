package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Response of GET /api/guests/{guestId}/converted (DSPApi.checkGuestConverted). */
@JsonClass(generateAdapter = true)
data class ConvertFanDto(
    @Json(name = "FanConverted") val fanConverted: Boolean = false
)
