package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A consent answer inside GuestFullIdentityDto (POST/PUT api/Guests). */
@JsonClass(generateAdapter = true)
data class ConsentSummaryDto(
    @Json(name = "consentId") val consentId: String,
    @Json(name = "accepted") val accepted: Boolean
)
