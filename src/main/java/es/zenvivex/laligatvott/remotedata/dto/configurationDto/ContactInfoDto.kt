package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import xc.c_2 as Json
import xc.d_2 as JsonClass

/**
 * All contact fields are nullable; the mail value reads key "mail".
 */
@JsonClass(generateAdapter = true)
data class ContactInfoDto(
    @Json(name = "mail") val mail: String?,
    @Json(name = "phone") val phone: String?,
    @Json(name = "whatsapp") val whatsapp: String?,

)
