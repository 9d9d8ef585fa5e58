package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A consent of GET api/Consents (IdentityApi.consents). */
@JsonClass(generateAdapter = true)
data class ConsentDto(
    @Json(name = "id") val id: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "text") val text: String?,
    @Json(name = "mandatory") val mandatory: Boolean?
)
