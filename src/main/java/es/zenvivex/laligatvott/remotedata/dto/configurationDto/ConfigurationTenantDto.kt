/*
 * Top-level tenant configuration: tenant and app names, plus the nested config sections.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key config maps to the configuration property, and all three fields are required.
 */
@JsonClass(generateAdapter = true)
data class ConfigurationTenantDto(
    @Json(name = "tenantName") val tenantName: String,
    @Json(name = "appName") val appName: String,
    @Json(name = "config") val configuration: ConfigInformationDto
)
