/*
 * Wraps the required platform object, parsed into PlatformDto, and parsing fails if that key is
 * missing or null.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParamsDto(
    @Json(name = "platform") val platformDto: PlatformDto,
)
