/*
 * Stores each contact channel as a string-to-string map instead of one string. Moshi fills email,
 * phone and whatsapp from their JSON keys, and an absent key leaves that map null.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactInfoLocalizedDto(
    @Json(name = "email") val email: Map<String, String>?,
    @Json(name = "phone") val phone: Map<String, String>?,
    @Json(name = "whatsapp") val whatsapp: Map<String, String>?,
)
