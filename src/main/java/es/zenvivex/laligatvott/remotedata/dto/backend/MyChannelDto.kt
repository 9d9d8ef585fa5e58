package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto

/** Response of GET api/pages/mychannel/{language}: {title, sections}; the title heads a channel with no videos. */
@JsonClass(generateAdapter = true)
data class MyChannelDto(
    @Json(name = "sections") val sections: List<SectionDto> = emptyList(),
    @Json(name = "title") val title: LocalizedStringDto? = null
)
