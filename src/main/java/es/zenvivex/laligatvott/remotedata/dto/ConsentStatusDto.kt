package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** One consent state of GET/PUT /api/users/me/consents and GET /api/guests/{guestId}/consents (DSPApi). */
@JsonClass(generateAdapter = true)
data class ConsentStatusDto(
    @Json(name = "ConsentId") val consentId: String?,
    @Json(name = "Accepted") val accepted: Boolean?
)
