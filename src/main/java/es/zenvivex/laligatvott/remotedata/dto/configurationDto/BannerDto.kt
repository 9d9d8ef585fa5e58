/*
 * Holds one banner's adUnitId and customPos strings, both nullable.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json

data class BannerDto(
    @Json(name = "adUnitId") val adUnitId: String?,
    @Json(name = "customPos") val customPos: String?
)
