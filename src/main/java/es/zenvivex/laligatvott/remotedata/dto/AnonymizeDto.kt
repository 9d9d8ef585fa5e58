package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Body of DELETE /api/users/me (DSPApi.deleteUser): the names of the data to anonymize. */
@JsonClass(generateAdapter = true)
data class AnonymizeDto(
    @Json(name = "Attributes") val attributes: List<String>,
    @Json(name = "ExtendedProperties") val extendedProperties: List<String>,
    @Json(name = "Settings") val settings: List<String>
)
