/*
 * A mutable, serializable data class. equals, hashCode and copy use only the constructor fields,
 * so pages and contents, which have no backing fields, never count.
 */
package es.zenvivex.laligatvott.domain.model

import es.zenvivex.laligatvott.domain.enums.ContainerTypeBO
import es.zenvivex.laligatvott.domain.enums.PageTypeBO
import es.zenvivex.laligatvott.localData.entities.Thumbnail
import java.io.Serializable

/** A page with its videos and subpages; pages are the subcontainers, contents the videos. */
data class ContainerBO(
    var id: String,
    var name: String = "",
    var description: String = "",
    var thumbnails: Thumbnail = Thumbnail(""),
    var type: ContainerTypeBO = ContainerTypeBO.OTHER,
    var subcontainers: List<ContainerBO> = emptyList(),
    var videos: List<VideoBO> = emptyList(),
    var isHighLight: Boolean = false,
    var pageType: PageTypeBO = PageTypeBO.PAGE,
    var customRoute: String = "",
    var pagination: Boolean = false,
    var overlay: Boolean = false
) : Serializable {
    /**
     * pages reads and writes subcontainers directly, with no copy.
     */
    var pages: List<ContainerBO>
        get() = subcontainers
        set(value) { subcontainers = value }
    /**
     * Each read returns a new mutable copy of videos, so adding to contents changes nothing. To
     * change the videos, assign a whole list.
     */
    var contents: MutableList<VideoBO>
        get() = videos.toMutableList()
        set(value) { videos = value }
}
