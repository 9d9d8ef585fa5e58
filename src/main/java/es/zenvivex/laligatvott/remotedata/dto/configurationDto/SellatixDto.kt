package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Sellatix settings inside BetConfigDto (tenant config). */
@JsonClass(generateAdapter = true)
data class SellatixDto(
    @Json(name = "env") val environmentName: String?
)
