package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A user action inside GuestFullIdentityDto (PUT api/Guests). */
@JsonClass(generateAdapter = true)
data class UserActionIdentityDto(
    @Json(name = "actionId") val actionId: String,
    @Json(name = "contextData") val contextData: String
)
