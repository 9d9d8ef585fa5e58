package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto

/** A subsection of SectionDto; its items come from GET api<customRoute> (MyChannelPageDto). */
@JsonClass(generateAdapter = true)
data class SubSectionDto(
    @Json(name = "type") val type: String?,
    @Json(name = "name") val name: LocalizedStringDto?,
    @Json(name = "customRoute") val customRoute: String?
)
