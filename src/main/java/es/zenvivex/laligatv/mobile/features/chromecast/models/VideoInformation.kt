/*
 * Serializable Moshi-mapped bundle of a start time, a language code and the VideoData it applies
 * to.
 */
package es.zenvivex.laligatv.mobile.features.chromecast.models

import java.io.Serializable
import com.squareup.moshi.Json

data class VideoInformation(@Json(name = "startTime") val startTime: Long,
                            @Json(name = "languageCode") val languageCode: String,
                            @Json(name = "videoData") val videoData: VideoData) : Serializable
