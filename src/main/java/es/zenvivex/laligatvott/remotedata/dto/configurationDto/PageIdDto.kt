package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import xc.c_2 as Json
import xc.d_2 as JsonClass

/**
 * id and path are required non-null; only the localized name may be null.
 */
@JsonClass(generateAdapter = true)
data class PageIdDto(
    @Json(name = "id") val id: String,
    @Json(name = "path") val path: String,
    @Json(name = "name") val name: LocalizedStringDto?,
)
