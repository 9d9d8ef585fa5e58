/*
 * Maps backend settings; the generated adapter throws if baseURL or either API version string is
 * missing or null, while searchSchemaId may be absent.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BackDto(
    @Json(name = "baseURL") val baseURL: String,
    @Json(name = "minimalAPIVersion") val minimalAPIVersion: String,
    @Json(name = "currentAPIVersion") val currentAPIVersion: String,
    @Json(name = "searchSchemaId") val searchSchemaId: String?
)
