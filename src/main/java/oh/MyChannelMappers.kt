package oh

import es.zenvivex.laligatvott.remotedata.dto.backend.MyChannelDto
import es.zenvivex.laligatvott.remotedata.dto.backend.MyChannelPageDto
import localization.resolve
import uh.MyChannelData

/**
 * Each subsection gets the items of the page loaded for its route; one with no page adds none.
 * The title is the page's own, in the device language.
 */
fun MyChannelDto.toMyChannelData(pages: List<Pair<String, MyChannelPageDto?>>): MyChannelData {
    val pageByRoute = pages.toMap()
    return MyChannelData(
        sections.flatMap { section -> section.subSections }
            .flatMap { subSection -> pageByRoute[subSection.customRoute.orEmpty()]?.itemList.orEmpty() }
            .map { VideoDtoMapper.toVideoBO(it) },
        title.resolve()
    )
}
