/*
 * A mutable, serializable data class that gathers a video's local-data pieces (name, manifest,
 * thumbnails, subscriptions, ad tags) with its stored type and ppv flag. Every field has a
 * default, so VideoBO() builds an empty video. assetId and title are getters over id and name.
 * They are not in equals or copy and always follow those fields.
 */
package es.zenvivex.laligatvott.domain.model

import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.localData.entities.AdTag
import es.zenvivex.laligatvott.localData.entities.Duration
import es.zenvivex.laligatvott.localData.entities.LayoutInformation
import es.zenvivex.laligatvott.localData.entities.LocalizedString
import es.zenvivex.laligatvott.localData.entities.Manifest
import es.zenvivex.laligatvott.localData.entities.Subscription
import es.zenvivex.laligatvott.localData.entities.Thumbnail
import es.zenvivex.laligatvott.localData.enums.KindValue
import es.zenvivex.laligatvott.localData.enums.VideoType
import java.io.Serializable

/** A video as the screens and use cases see it; assetId is the id the DSP settings list. */
data class VideoBO(
    var kind: KindValue = KindValue.video,
    var id: String = "",
    var name: LocalizedString = LocalizedString(""),
    var description: LocalizedString = LocalizedString(""),
    var containerId: String = "",
    var type: VideoType = VideoType.UNKNOWN,
    var thumbnails: Thumbnail = Thumbnail(""),
    var airDate: Long = 0,
    var manifest: Manifest = Manifest(),
    var storedType: StoredTypeBO = StoredTypeBO.OTHER,
    var liveDuration: Duration = Duration(),
    var layoutInformation: LayoutInformation = LayoutInformation(),
    var adTags: List<AdTag> = emptyList(),
    var subscriptions: List<Subscription> = emptyList(),
    var durationSeconds: Long = 0,
    var ppv: Boolean = false,
    var labelURL: String = ""
) : Serializable {
    /**
     * This reads id, so changing id changes assetId too.
     */
    val assetId: String get() = id
    /**
     * Computed on every read from name.getDisplayString(); the PPV sheet shows it as its title.
     */
    val title: String get() = name.getDisplayString()
}
