/*
 * Reads a feature's JSON description key into the name property through a Moshi-generated adapter.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionFeature(
    @Json(name = "description")
    var name: String = ""
)
