package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Body of POST api/Guests/{guestId}/policies (IdentityApi) and POST /api/users/me/policies/{clientId}/{policyName} (DSPApi). */
@JsonClass(generateAdapter = true)
data class PoliciesSummaryDto(
    @Json(name = "major") val major: Int,
    @Json(name = "minor") val minor: Int,
    @Json(name = "language") val language: String
)
