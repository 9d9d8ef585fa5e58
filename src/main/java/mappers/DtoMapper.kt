/*
 * Builds competitions from backend DTOs; missing text becomes an empty string and a missing team
 * list becomes no teams.
 */
package mappers

import entities.Competition
import es.zenvivex.laligatvott.remotedata.dto.backend.CompetitionDto
import oh.TeamDtoMapper

object DtoMapper {
    fun toCompetition(dto: CompetitionDto) =
        Competition(dto.id.orEmpty(), dto.name.orEmpty(), dto.logoUrl.orEmpty(), TeamDtoMapper.toTeamBOList(dto.teams.orEmpty()))

    fun toCompetitions(dtos: List<CompetitionDto>) = dtos.map { toCompetition(it) }
}
