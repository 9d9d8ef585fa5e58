package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** An external id (ad id or app-set id) inside GuestIdentityDto (POST/PUT api/Guests). */
@JsonClass(generateAdapter = true)
data class GuestExternalIdentityDto(
    @Json(name = "value") val value: String,
    @Json(name = "type") val type: UserIdentityType
)
