package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** DRM licence data inside UrisDto (GET /api/videos/{id}/uris). */
@JsonClass(generateAdapter = true)
data class DrmMetadataDto(
    @Json(name = "widevine") val widevine: WidevineDto?,
    @Json(name = "authToken") val authToken: String?
)
