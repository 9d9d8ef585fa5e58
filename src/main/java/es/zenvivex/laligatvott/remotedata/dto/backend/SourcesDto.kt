package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Stream addresses inside UrisDto (GET /api/videos/{id}/uris). */
@JsonClass(generateAdapter = true)
data class SourcesDto(
    @Json(name = "defaultUrl") val defaultUrl: String?,
    @Json(name = "dash") val dash: String?,
    @Json(name = "hls") val hls: String?,
    @Json(name = "hlsv3") val hlsv3: String?
)
