/*
 * Serializable video payload that pairs stream sources with metadata, read by Moshi from the
 * "sources" and "metas" JSON keys.
 */
package es.zenvivex.laligatv.mobile.features.chromecast.models

import es.zenvivex.laligatvott.remotedata.dto.backend.UrisDto
import java.io.Serializable
import com.squareup.moshi.Json

data class VideoData(@Json(name = "sources") val manifest: UrisDto,
                     @Json(name = "metas") val meta: Meta) : Serializable
