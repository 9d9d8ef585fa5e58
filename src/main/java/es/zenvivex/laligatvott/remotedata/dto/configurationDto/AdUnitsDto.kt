/*
 * Holds the ad unit strings under the lives and vods keys; both fields are mutable and the class
 * is Java Serializable.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class AdUnitsDto(
    @Json(name = "lives") var lives: String?,
    @Json(name = "vods") var vods: String?
) : Serializable
