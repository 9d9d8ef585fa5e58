package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import xc.c_2 as Json
import xc.d_2 as JsonClass

/**
 * platformDto reads key "platform" and is non-null, so it must be present.
 */
@JsonClass(generateAdapter = true)
data class ParamsDto(
    @Json(name = "platform") val platformDto: PlatformDto,
)
