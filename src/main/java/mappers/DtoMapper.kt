package mappers

import entities.Competition
import es.zenvivex.laligatvott.remotedata.dto.backend.CompetitionDto

object DtoMapper {
    fun toCompetition(dto: CompetitionDto) = Competition(dto.id.orEmpty(), dto.name.orEmpty(), dto.logoUrl.orEmpty())

    fun toCompetitions(dtos: List<CompetitionDto>) = dtos.map { toCompetition(it) }
}
