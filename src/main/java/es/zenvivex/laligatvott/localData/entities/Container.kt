/*
 * Describes one content container, a Room entity keyed by id, that nests further containers and
 * videos and can be passed as Serializable.
 */
package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import es.zenvivex.laligatvott.localData.enums.ContainerType
import es.zenvivex.laligatvott.localData.enums.PageType
import java.io.Serializable

/**
 * As a data class, equality and copy cover every constructor field, including the nested lists.
 */
@Entity
data class Container(
        @PrimaryKey var id: String,
        var name: String,
        var description: String,
        var thumbnails: Thumbnail,
        var type: ContainerType,
        var subContainers: List<Container>,
        var videos: List<Video>,
        var isHighLight: Boolean,
        var pageType: PageType,
        var customRoute: String,
        val pagination: Boolean,
        val overlay: Boolean
): Serializable
