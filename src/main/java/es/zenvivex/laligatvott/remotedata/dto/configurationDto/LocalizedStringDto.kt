package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import xc.c_2 as Json
import xc.d_2 as JsonClass

/**
 * A missing language key falls back to the empty default; an explicit null stays null.
 */
@JsonClass(generateAdapter = true)
data class LocalizedStringDto(
    @Json(name = "es") val spanishString: String? = "",
    @Json(name = "en") val englishString: String? = "",
    @Json(name = "id") val indonesianString: String? = "",
    @Json(name = "th") val thaiString: String? = "",
)
