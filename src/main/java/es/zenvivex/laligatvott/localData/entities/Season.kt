/*
 * Holds a season with its localized names and its matchdays, decoded by Moshi. A missing startDate
 * or endDate reads as 0L.
 */
package es.zenvivex.laligatvott.localData.entities

import java.io.Serializable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is a var, so changing one while the object sits in a hashed set or map breaks
 * lookups by its data-class hash.
 */
@JsonClass(generateAdapter = true)
data class Season(
    @Json(name = "id") var id: String? = null,
    @Json(name = "sportId") var sportId: String? = null,
    @Json(name = "name") var name: LocalizedString? = null,
    @Json(name = "logoUrl") var logoUrl: String? = null,
    @Json(name = "shortName") var shortname: LocalizedString? = null,
    @Json(name = "startDate") var startDate: Long = 0L,
    @Json(name = "endDate") var endDate: Long = 0L,
    @Json(name = "matchdays") var matchdays: List<Matchday>? = null,
) : Serializable{}
