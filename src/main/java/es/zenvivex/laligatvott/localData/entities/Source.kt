/*
 * Holds the defaultUrl, dash, hls and hlsv3 strings of one source. Any key absent from the JSON
 * leaves its property null.
 */
package es.zenvivex.laligatvott.localData.entities

import java.io.Serializable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Source(
    @Json(name = "defaultUrl") var defaultUrl: String? = null,
    @Json(name = "dash") var dash: String? = null,
    @Json(name = "hls") var hls: String? = null,
    @Json(name = "hlsv3") var hlsv3: String? = null,
) : Serializable
