/*
 * Holds DRM data parsed by Moshi: the JSON "widevine" object maps to license and "authToken" to
 * authToken.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class DRMMetadata(
    @Json(name = "widevine")var license: DRMLicense? = DRMLicense(),
    @Json(name = "authToken")var authToken: String = "",
    ): Serializable {
}
