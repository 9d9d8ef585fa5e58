/*
 * Maps banner configuration: the ad server string and the nested inline banners block, both
 * nullable.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerConfigurationDto(
    @Json(name = "adServer") val adServerDto: String?,
    @Json(name = "bannersInline") val bannersDto: BannersDto?
)
