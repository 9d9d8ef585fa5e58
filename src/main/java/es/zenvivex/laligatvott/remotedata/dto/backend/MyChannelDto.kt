package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Response of GET api/pages/mychannel/{language}: {sections}. */
@JsonClass(generateAdapter = true)
data class MyChannelDto(
    @Json(name = "sections") val sections: List<SectionDto> = emptyList()
)
