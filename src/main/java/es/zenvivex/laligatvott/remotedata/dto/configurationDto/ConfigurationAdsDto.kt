/*
 * Describes one ad entry from configuration, with mutable fields, and implements
 * java.io.Serializable.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * The generated adapter requires position, url and type, while adServer and adUnits become null
 * when absent.
 */
@JsonClass(generateAdapter = true)
data class ConfigurationAdsDto(
    @Json(name = "position") var position: String,
    @Json(name = "url") var url: String,
    @Json(name = "type") var type: String,
    @Json(name = "adServer") var adServer: String?,
    @Json(name = "adUnits") var adUnits: AdUnitsDto?,
) : Serializable
