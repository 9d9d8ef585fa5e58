/*
 * Holds one text in four languages, keyed es, en, id and th. With the generated adapter, a missing
 * key keeps the default empty string, while an explicit JSON null gives null.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocalizedStringDto(
    @Json(name = "es") val spanishString: String? = "",
    @Json(name = "en") val englishString: String? = "",
    @Json(name = "id") val indonesianString: String? = "",
    @Json(name = "th") val thaiString: String? = "",
)
