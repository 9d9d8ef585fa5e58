/*
 * Subscription websocket message read by Moshi: a list of arguments, each wrapping a result, plus
 * optional detail text.
 */
package es.zenvivex.laligatv.mobile.features.purchases.websocket.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SubscriptionEvent(
    @Json(name = "arguments")
    val arguments: List<SubscriptionEventArgument>,
    @Json(name = "detail")
    val detail: String?
): Serializable
