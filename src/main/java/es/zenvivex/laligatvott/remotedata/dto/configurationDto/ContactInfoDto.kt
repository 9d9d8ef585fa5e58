/*
 * Holds the mail, phone and whatsapp contact values as nullable strings, so a missing JSON key
 * becomes null.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactInfoDto(
    @Json(name = "mail") val mail: String?,
    @Json(name = "phone") val phone: String?,
    @Json(name = "whatsapp") val whatsapp: String?,

)
