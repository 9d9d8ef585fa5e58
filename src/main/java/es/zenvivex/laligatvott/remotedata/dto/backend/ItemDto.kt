/*
 * Defines the Moshi shapes for content items. ItemDto nests localized texts, a manifest, a live
 * window and subscription references, and every class gets a generated adapter. All fields are
 * nullable with no defaults, so any key missing from the reply decodes to null.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import es.zenvivex.laligatvott.localData.entities.Thumbnail
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto

/**
 * A video or page item of PageDto.itemList, of custom routes (GET /api/<route>), search paths and
 * GET /api/videos/related/{id}. liveDuration dates read "MMMM dd, yyyy hh:mm:ss a".
 */
@JsonClass(generateAdapter = true)
data class ItemDto(
    @Json(name = "id") val id: String?,
    @Json(name = "name") val name: LocalizedStringDto?,
    @Json(name = "description") val description: LocalizedStringDto?,
    @Json(name = "thumbnails") val thumbnails: Thumbnail?,
    @Json(name = "airDate") val airDate: Long?,
    @Json(name = "type") val type: String?,
    @Json(name = "manifest") val manifest: UrisDto?,
    @Json(name = "liveDuration") val liveDuration: LiveDurationDto?,
    @Json(name = "subscriptions") val subscriptions: List<ItemSubscriptionDto>?,
    @Json(name = "ppv") val ppv: Boolean?,
    @Json(name = "durationSeconds") val durationSeconds: Long?
)

/**
 * start and end stay raw strings here and are not parsed into dates by this class.
 */
@JsonClass(generateAdapter = true)
data class LiveDurationDto(
    @Json(name = "start") val start: String?,
    @Json(name = "end") val end: String?
)

/**
 * One entry of ItemDto.subscriptions, kept as an id and a display name.
 */
@JsonClass(generateAdapter = true)
data class ItemSubscriptionDto(
    @Json(name = "id") val id: String?,
    @Json(name = "name") val name: String?
)
