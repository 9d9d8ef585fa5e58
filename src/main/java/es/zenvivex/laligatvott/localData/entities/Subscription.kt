/*
 * Holds a subscription's id, name and list of InApp entries, read from JSON by a Moshi-generated
 * adapter and Serializable.
 */
package es.zenvivex.laligatvott.localData.entities

import java.io.Serializable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Subscription(
    @Json(name = "id")
    val id: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "inApp")
    val inApp: List<InApp>
) : Serializable
