/*
 * Maps two analytics settings, youboraAccountId and pumpjackKey, both nullable so either key may
 * be absent.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnalyticsDto(
    @Json(name = "youboraAccountId") val youboraAccountId: String?,
    @Json(name = "pumpjackKey") val pumpjackKey: String?
)
