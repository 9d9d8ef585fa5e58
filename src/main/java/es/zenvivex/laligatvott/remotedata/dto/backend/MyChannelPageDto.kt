package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Response of GET api<customRoute> for a my-channel subsection: {itemList}. */
@JsonClass(generateAdapter = true)
data class MyChannelPageDto(
    @Json(name = "itemList") val itemList: List<ItemDto>?
)
