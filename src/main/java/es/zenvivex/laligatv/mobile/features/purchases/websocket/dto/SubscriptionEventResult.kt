/*
 * Result inside a subscription event argument, with a required success flag and a message that may
 * be null.
 */
package es.zenvivex.laligatv.mobile.features.purchases.websocket.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SubscriptionEventResult(
    @Json(name = "success")
    val success: Boolean,
    @Json(name = "message")
    val message: String?
): Serializable
