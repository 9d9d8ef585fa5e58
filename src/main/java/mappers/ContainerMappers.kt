/*
 * Converts pages between the backend response, the domain ContainerBO and the stored Container
 * entity. It recurses through subpages and hands the videos to the video mappers. Domain and
 * entity enums are matched by constant name, so the two enum sets must keep the same names.
 */
package mappers

import es.zenvivex.laligatvott.domain.enums.ContainerTypeBO
import es.zenvivex.laligatvott.domain.enums.PageTypeBO
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.Container
import es.zenvivex.laligatvott.localData.entities.Thumbnail
import es.zenvivex.laligatvott.localData.enums.ContainerType
import es.zenvivex.laligatvott.localData.enums.PageType
import es.zenvivex.laligatvott.remotedata.dto.backend.ItemDto
import es.zenvivex.laligatvott.remotedata.dto.backend.PageDto
import es.zenvivex.laligatvott.remotedata.dto.backend.ResponseDto
import oh.VideoBOMapper
import oh.VideoEntityMapper
import oh.VideoDtoMapper

/** The page of the response as a container, or null when the response has no page. */
fun ResponseDto.toContainerBO(): ContainerBO? = page?.toContainerBO()

/** Unknown page types read as PAGE; subpages become subcontainers. */
fun PageDto.toContainerBO(): ContainerBO {
    // Matching ignores case, so a pageType of "highlighted" gives HIGHLIGHTED, while a null or
    // unknown one gives PAGE.
    val type = PageTypeBO.values().firstOrNull { it.name.equals(pageType, true) } ?: PageTypeBO.PAGE
    // Only a page of the highlighted type is marked as a highlight. Missing flags read as false,
    // and missing thumbnails become an empty thumbnail.
    return ContainerBO(
        id = id.orEmpty(),
        name = VideoDtoMapper.toLocalizedString(name).getDisplayString(),
        description = VideoDtoMapper.toLocalizedString(description).getDisplayString(),
        thumbnails = thumbnails ?: Thumbnail(""),
        subcontainers = subpages.orEmpty().map { it.toContainerBO() },
        videos = itemList.orEmpty().toVideoBOList(),
        isHighLight = type == PageTypeBO.HIGHLIGHTED,
        pageType = type,
        customRoute = customRoute.orEmpty(),
        pagination = pagination ?: false,
        overlay = overlay ?: false
    )
}

/**
 * valueOf throws when a domain type has no entity constant of the same name.
 */
fun ContainerBO.toContainer(): Container = Container(
    id, name, description, thumbnails, ContainerType.valueOf(type.name), subcontainers.map { it.toContainer() },
    VideoBOMapper.toVideos(videos), isHighLight, PageType.valueOf(pageType.name), customRoute, pagination, overlay
)

fun Container.toContainerBO(): ContainerBO = ContainerBO(
    id, name, description, thumbnails, ContainerTypeBO.valueOf(type.name), subContainers.map { it.toContainerBO() },
    VideoEntityMapper.toVideoBOs(videos), isHighLight, PageTypeBO.valueOf(pageType.name), customRoute, pagination, overlay
)

/**
 * Both video helpers only delegate to VideoDtoMapper.
 */
fun ItemDto.toVideoBO(): VideoBO = VideoDtoMapper.toVideoBO(this)

fun List<ItemDto>.toVideoBOList(): List<VideoBO> = VideoDtoMapper.toVideoBOs(this)
