/*
 * Describes one page by id, path and an optional localized name. A missing or null id or path
 * makes parsing throw.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageIdDto(
    @Json(name = "id") val id: String,
    @Json(name = "path") val path: String,
    @Json(name = "name") val name: LocalizedStringDto?,
)
