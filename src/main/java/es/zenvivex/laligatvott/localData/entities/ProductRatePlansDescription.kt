/*
 * Holds a rate plan's main, strike and bottom label texts. Any label missing from the JSON decodes
 * as an empty string.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ProductRatePlansDescription(
    @Json(name = "mainLabel") val mainLabel: String = "",
    @Json(name = "strikeLabel") val strikeLabel: String = "",
    @Json(name = "bottomLabel") val bottomLabel: String = "",
) : Serializable
