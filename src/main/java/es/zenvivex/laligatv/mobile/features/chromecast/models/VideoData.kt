package es.zenvivex.laligatv.mobile.features.chromecast.models

import androidx.compose.runtime.internal.StabilityInferred
import es.zenvivex.laligatvott.remotedata.dto.backend.UrisDto
import java.io.Serializable
import xc.c_2

/**
 * Wire keys are "sources" and "metas"; Java serialization also needs UrisDto and Meta
 * serializable.
 */
@StabilityInferred(parameters = 0)
data class VideoData(@c_2(name = "sources") val manifest: UrisDto,
                     @c_2(name = "metas") val meta: Meta) : Serializable
