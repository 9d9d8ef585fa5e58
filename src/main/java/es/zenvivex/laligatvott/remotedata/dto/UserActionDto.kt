package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All properties are private, so these values cannot be read back from other code.
 */
@JsonClass(generateAdapter = true)
class UserActionDto(
    @Json(name = "ActionId")
    private val actionId: String,
    @Json(name = "ClientId")
    private val clientId: String,
    @Json(name = "ContextData")
    private val contextData: String
)
