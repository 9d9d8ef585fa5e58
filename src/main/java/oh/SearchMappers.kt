package oh

import es.zenvivex.laligatvott.remotedata.dto.search.PetitionSchemaDto
import model.SearchSchemaItem

fun PetitionSchemaDto.toSearchSchemaItems() = paths.orEmpty().map { SearchSchemaItem(it.name.orEmpty(), it.pathTemplate.orEmpty()) }
