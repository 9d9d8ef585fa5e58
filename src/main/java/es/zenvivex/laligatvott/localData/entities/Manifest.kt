/*
 * Moshi-parsed stream manifest: a DRM flag, the Source to play and, when present, DRM metadata
 * such as license and token.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class Manifest(
    @Json(name = "drm") var isDrm:Boolean = false,
    @Json(name = "sources") var source:Source = Source(),
    @Json(name = "drmMetadata") var drmMetadata:DRMMetadata? = null
) : Serializable
