package images

import es.zenvivex.laligatvott.domain.model.ContainerBO

/** The images a container screen shows for its container. */
object ContainerImages {

    /** The header: the landscape thumbnail, else the high one. */
    fun headerImageUrl(container: ContainerBO): String? =
        container.thumbnails.landscape?.takeIf { it.isNotEmpty() } ?: container.thumbnails.high
}
