package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** One setting of GET /api/users/me/settings/{clientId}/{settingName} (DSPApi); the value is a JSON text. */
@JsonClass(generateAdapter = true)
data class DSPSettingDto(
    @Json(name = "AppConfiguration") val appConfiguration: String?
)
