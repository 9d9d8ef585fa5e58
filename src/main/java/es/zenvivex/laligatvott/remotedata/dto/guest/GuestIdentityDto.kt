package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The identity part of GuestFullIdentityDto (POST/PUT api/Guests). */
@JsonClass(generateAdapter = true)
data class GuestIdentityDto(
    @Json(name = "externalIdentities") val guestExternalIdentitiesList: MutableList<GuestExternalIdentityDto>? = arrayListOf(),
    @Json(name = "language") val language: String,
    @Json(name = "country") val country: String
)
