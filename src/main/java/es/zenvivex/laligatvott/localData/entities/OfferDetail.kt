/*
 * A typed text line within an Offer's details, parsed by Moshi and also annotated as a Room
 * entity.
 */
package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
@Entity
data class OfferDetail(
    @Json(name = "type") val type: String?,
    @Json(name = "text") val text: String?,
) : Serializable
