package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The properties are internal (Moshi codegen reads them), so only this module reads them back.
 */
@JsonClass(generateAdapter = true)
class UserActionDto(
    @Json(name = "ActionId")
    internal val actionId: String,
    @Json(name = "ClientId")
    internal val clientId: String,
    @Json(name = "ContextData")
    internal val contextData: String
)
