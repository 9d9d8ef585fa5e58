package oh

import es.zenvivex.laligatvott.localData.entities.Sport
import es.zenvivex.laligatvott.remotedata.dto.backend.SportDto
import model.SportItem

@JvmName("sportDtosToSportItems")
fun List<SportDto>.toSportItems() = map { SportItem(it.id.orEmpty(), it.name.orEmpty(), it.logoUrl.orEmpty()) }

fun List<Sport>.toSportItems() = map { SportItem(it.id, it.name, isFavorite = true) }

fun List<SportItem>.toSports() = map { Sport(it.id, it.name) }
