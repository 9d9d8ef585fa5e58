/*
 * Room entity for a video keyed by both id and storedType, so one id can be stored once per
 * StoredType. Equality and hashing use id alone, so copies under different storedType values match
 * in sets and maps.
 */
package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity

import es.zenvivex.laligatvott.localData.enums.KindValue
import es.zenvivex.laligatvott.localData.enums.StoredType
import es.zenvivex.laligatvott.localData.enums.VideoType

import java.io.Serializable

@Entity(primaryKeys = ["id", "storedType"])
data class Video(
    var kind: KindValue = KindValue.video,
    var id: String = "",
    var name: LocalizedString = LocalizedString(""),
    var description: LocalizedString = LocalizedString(""),
    var containerId: String = "",
    var type: VideoType = VideoType.UNKNOWN,
    var thumbnails: Thumbnail = Thumbnail(""),
    var airDate: Long = 0,
    var manifest: Manifest = Manifest(),
    var storedType: StoredType = StoredType.OTHER,
    var liveDuration:Duration = Duration(),
    var layoutInformation: LayoutInformation = LayoutInformation(),
    var adTags: List<AdTag> = emptyList(),
    var subscriptions: List<Subscription> = emptyList(),
    var durationSeconds: Long = 0,
    var ppv: Boolean = false,
    var labelURL: String = ""
): Serializable {

    // Two videos count as equal when they share the same id
    override fun equals(other: Any?): Boolean {
        // super.equals is identity, so the same instance matches, and otherwise any Video with the
        // same id is equal, whatever its other fields.
        return super.equals(other) || (other is Video && other.id == id)
    }

    // Equal videos share the id, so they must hash alike.
    override fun hashCode(): Int = id.hashCode()
}
