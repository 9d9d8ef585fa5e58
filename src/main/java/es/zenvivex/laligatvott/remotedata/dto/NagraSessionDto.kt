/*
 * Moshi model for a response whose sessionToken field may be absent or null.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NagraSessionDto(
    @Json(name = "sessionToken")
    val sessionToken: String?
)
