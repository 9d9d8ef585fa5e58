package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A competition of GET /api/competitions/{id} (list, by sport, with its teams) and /api/competitions/{id}/metadata. */
@JsonClass(generateAdapter = true)
data class CompetitionDto(
    @Json(name = "id") val id: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "logoUrl") val logoUrl: String?,
    @Json(name = "favourite") val favourite: Boolean?,
    @Json(name = "teams") val teams: List<TeamDto>? = null
)
