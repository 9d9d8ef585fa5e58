package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** OAuth token response of POST /{tenant}/oauth2/v2.0/token (DSPOauthApi). */
@JsonClass(generateAdapter = true)
data class AuthInfoDto(
    @Json(name = "id_token") val idToken: String?,
    @Json(name = "access_token") val accessToken: String?,
    @Json(name = "refresh_token") val refreshToken: String?
)
