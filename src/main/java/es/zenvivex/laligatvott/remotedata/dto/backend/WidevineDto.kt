/*
 * Maps the Widevine block, which holds only a nullable license server URL.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WidevineDto(
    @Json(name = "licenseServerUrl") val licenseServerUrl: String?

)
