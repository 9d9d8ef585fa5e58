package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Response of GET api/Policies?language= (IdentityApi.policies): the current policy text and version. */
@JsonClass(generateAdapter = true)
data class LegalPoliciesDto(
    @Json(name = "policyContent") val policyContent: String?,
    @Json(name = "major") val major: Int?,
    @Json(name = "minor") val minor: Int?
)
