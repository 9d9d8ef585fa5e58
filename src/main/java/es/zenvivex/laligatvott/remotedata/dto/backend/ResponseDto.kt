package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Response of GET /api/pages/{id}/videos (also with pageNumber and pageSize): {page}. */
@JsonClass(generateAdapter = true)
data class ResponseDto(
    @Json(name = "page") val page: PageDto?
)
