package oh

import entity.Team
import es.zenvivex.laligatvott.localData.entities.FavoriteTeam
import es.zenvivex.laligatvott.remotedata.dto.backend.TeamDto

object TeamMapper {
    fun toTeamBOList(teams: List<FavoriteTeam>) = teams.map { Team(id = it.id, name = it.name, competitionId = it.competitionId) }

    fun toTeamEntityList(teams: List<Team>) = teams.map { FavoriteTeam(it.id, it.name, it.competitionId) }
}

object TeamDtoMapper {
    fun toTeamBO(dto: TeamDto) = Team(dto.id.orEmpty(), dto.name.orEmpty(), dto.shortName.orEmpty(), dto.logoUrl.orEmpty())

    fun toTeamBOList(dtos: List<TeamDto>) = dtos.map { toTeamBO(it) }
}
