/*
 * Holds a DRM license server URL, read by Moshi from the licenseServerUrl key, empty by default.
 */
package es.zenvivex.laligatvott.localData.entities

import java.io.Serializable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DRMLicense(@Json(name = "licenseServerUrl") var license : String = ""): Serializable
