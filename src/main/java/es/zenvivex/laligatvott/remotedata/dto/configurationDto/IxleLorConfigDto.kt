/*
 * Reads accountId, projectId and env from JSON. The env key lands in environmentName, so renaming
 * the property leaves the wire key unchanged.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IxleLorConfigDto(
    @Json(name = "accountId") val accountId: String?,
    @Json(name = "projectId") val projectId: String?,
    @Json(name = "env") val environmentName: String?,
)
