/*
 * Maps the JSON keys es, en, id, th and tr to one Offer each; any language missing from the JSON
 * stays null.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class LocalizedOffer(
    @Json(name = "es") val esOffer:Offer? = null,
    @Json(name = "en") val enOffer:Offer? = null,
    @Json(name = "id") val idOffer: Offer? = null,
    @Json(name = "th") val thOffer:Offer? = null,
    @Json(name = "tr") val trOffer:Offer? = null
): Serializable
