package es.zenvivex.laligatv.mobile.features.chromecast.models

import androidx.compose.runtime.internal.StabilityInferred
import java.io.Serializable
import xc.c_2

/**
 * Keys match the property names; videoData nests, so VideoData must stay Serializable as well.
 */
@StabilityInferred(parameters = 0)
data class VideoInformation(@c_2(name = "startTime") val startTime: Long,
                            @c_2(name = "languageCode") val languageCode: String,
                            @c_2(name = "videoData") val videoData: VideoData) : Serializable
