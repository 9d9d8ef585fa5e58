/*
 * Groups the page descriptors from configuration. home, channels and lives are required, so
 * parsing fails without them, while customPage and the leagues key, read into leaguesPage, may be
 * absent.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageIdsDto(
    @Json(name = "home") val home: PageIdDto,
    @Json(name = "channels") val channels: PageIdDto,
    @Json(name = "lives") val lives: PageIdDto,
    @Json(name = "customPage") val customPage: PageIdDto?,
    @Json(name = "leagues") val leaguesPage: PageIdDto?,
)
