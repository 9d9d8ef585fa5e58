/*
 * Pairs two optional betting configurations, IxleLorConfigDto and SellatixDto, read by a
 * Moshi-generated adapter.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BetConfigDto(
    @Json(name = "ixleLor")
    val ixleLor: IxleLorConfigDto?,
    @Json(name = "sellatix")
    val sellatix: SellatixDto?
)
