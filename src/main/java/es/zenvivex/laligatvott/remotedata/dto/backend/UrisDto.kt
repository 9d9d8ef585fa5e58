/*
 * Maps a playback URI block: the sources, whether DRM applies, and the DRM metadata, each
 * nullable.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UrisDto(
    @Json(name = "sources") val sourcesDto: SourcesDto?,
    @Json(name = "drm") val drm: Boolean?,
    @Json(name = "drmMetadata") val drmMetadataDto: DrmMetadataDto?
)
