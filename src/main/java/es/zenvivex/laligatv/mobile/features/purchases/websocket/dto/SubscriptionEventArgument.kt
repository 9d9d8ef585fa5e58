/*
 * One entry in a subscription event's arguments list, holding the result read from the JSON key
 * "result".
 */
package es.zenvivex.laligatv.mobile.features.purchases.websocket.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SubscriptionEventArgument(
    @Json(name = "result")
    val result: SubscriptionEventResult
): Serializable
