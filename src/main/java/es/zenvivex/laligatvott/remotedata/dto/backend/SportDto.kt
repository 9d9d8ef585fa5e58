package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A sport of GET /api/sports. */
@JsonClass(generateAdapter = true)
data class SportDto(
    @Json(name = "id") val id: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "logoUrl") val logoUrl: String?,
    @Json(name = "favorite") val favorite: Boolean?
)
