package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import xc.c_2 as Json
import xc.d_2 as JsonClass

/**
 * Each contact is a map; the mail one uses key "email", not "mail".
 */
@JsonClass(generateAdapter = true)
data class ContactInfoLocalizedDto(
    @Json(name = "email") val email: Map<String, String>?,
    @Json(name = "phone") val phone: Map<String, String>?,
    @Json(name = "whatsapp") val whatsapp: Map<String, String>?,
)
