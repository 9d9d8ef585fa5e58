/*
 * An offer's promotion: a type plus the text read from the JSON key promotionText, and either
 * field may be null.
 */
package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
@Entity
data class OfferPromotion(
    @Json(name = "type")val type: String?,
    @Json(name="promotionText")val promotionText: String?
):Serializable
