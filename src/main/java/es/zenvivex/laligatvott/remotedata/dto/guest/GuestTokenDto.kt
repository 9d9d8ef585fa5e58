package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Response of GET api/Token (IdentityApi.guestToken); expiresOn in epoch milliseconds. */
@JsonClass(generateAdapter = true)
data class GuestTokenDto(
    @Json(name = "token") val token: String?,
    @Json(name = "expiresOn") val expiresOn: Long?
)
