package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import es.zenvivex.laligatvott.localData.entities.Thumbnail
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto

/**
 * A page of GET /api/pages/{id}/videos (inside ResponseDto); subpages are pages too. pageType is a
 * PageTypeDto name; a subpage with a customRoute gets its items from GET /api/<customRoute>.
 */
@JsonClass(generateAdapter = true)
data class PageDto(
    @Json(name = "id") val id: String?,
    @Json(name = "name") val name: LocalizedStringDto?,
    @Json(name = "description") val description: LocalizedStringDto?,
    @Json(name = "thumbnails") val thumbnails: Thumbnail?,
    @Json(name = "pageType") var pageType: String = "",
    @Json(name = "customRoute") val customRoute: String?,
    @Json(name = "pagination") val pagination: Boolean?,
    @Json(name = "overlay") val overlay: Boolean?,
    @Json(name = "itemList") var itemList: List<ItemDto>?,
    @Json(name = "subpages") val subpages: List<PageDto>?
)
