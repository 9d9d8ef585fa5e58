package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** One extended property of the DSP user (UserDto.extendedProperties, GET /api/users/me). */
@JsonClass(generateAdapter = true)
data class ExtendedPropertiesDto(
    @Json(name = "Name") val name: String?,
    @Json(name = "Value") val value: String?
)
