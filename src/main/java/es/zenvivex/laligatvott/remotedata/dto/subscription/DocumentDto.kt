package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A document (invoice) of GET /api/fans/me/documents; its file is GET /api/fans/me/documents/detail?id=. */
@JsonClass(generateAdapter = true)
data class DocumentDto(
    @Json(name = "id") val id: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "date") val date: String?,
    @Json(name = "amount") val amount: String?
)
