/*
 * Maps one team object from backend JSON; all five fields are nullable, so any absent key reads as
 * null.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TeamDto (
    @Json(name = "id") val id: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "shortName") val shortName: String?,
    @Json(name = "logoUrl") val logoUrl: String?,
    @Json(name = "slug") val slug: String?
)
