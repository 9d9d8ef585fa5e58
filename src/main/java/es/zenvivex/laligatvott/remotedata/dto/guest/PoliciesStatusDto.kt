package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Response of GET/POST api/Guests/{guestId}/policies (IdentityApi) and of
 * GET /api/users/me/policies/{clientId}/{policyName} (DSPApi).
 */
@JsonClass(generateAdapter = true)
data class PoliciesStatusDto(
    @Json(name = "isActualVersion") val isActualVersion: Boolean?
)
