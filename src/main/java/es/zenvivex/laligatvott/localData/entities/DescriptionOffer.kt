/*
 * Moshi-parsed offer text and type, each an empty string when its JSON key is absent.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DescriptionOffer(
    @Json(name = "text") val text: String = "",
    @Json(name = "type") val type: String = ""
)
