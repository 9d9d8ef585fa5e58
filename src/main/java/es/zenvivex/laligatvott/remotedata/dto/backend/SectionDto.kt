package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto

/** A section of MyChannelDto; type is a SectionTypeDTO name (PPV, SUBSCRIPTION). */
@JsonClass(generateAdapter = true)
data class SectionDto(
    @Json(name = "type") val type: String?,
    @Json(name = "name") val name: LocalizedStringDto?,
    @Json(name = "subSections") val subSections: List<SubSectionDto> = emptyList()
)
