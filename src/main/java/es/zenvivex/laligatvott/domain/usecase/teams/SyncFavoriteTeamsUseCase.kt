/*
 * Rebuilds the stored favorite teams from the saved favorite ids: it loads sports, then their
 * competitions, keeps each competition team whose id is saved, stores that list and returns it.
 */
package es.zenvivex.laligatvott.domain.usecase.teams

import es.zenvivex.laligatvott.domain.base.UseCase
import entity.Team
import repositories.ICompetitionRepository as CompetitionRepository
import yh.SportsRepository
import yh.ITeamsRepository as TeamsRepository

class SyncFavoriteTeamsUseCase(
    private val teamsRepository: TeamsRepository,
    private val sportsRepository: SportsRepository,
    private val competitionRepository: CompetitionRepository
) : UseCase<Unit, List<Team>>() {

    override suspend fun useCaseFunction(input: Unit): List<Team> {
        val favoriteTeamsIds = teamsRepository.getFavoriteTeamIds()

        // With no saved ids, an empty list is stored and returned without loading sports or
        // competitions.
        if (favoriteTeamsIds.isEmpty()) {
            teamsRepository.storeFavoriteTeams(emptyList())
            return emptyList()
        }

        val allSports = sportsRepository.getSportsTeams()
        val competitionList = competitionRepository.getCompetitions(allSports)
        val allTeams = competitionList.flatMap { it.teams }

        val favoriteTeams = mutableListOf<Team>()
        // Saved ids that match no team are dropped, and a team listed in two competitions is added
        // twice.
        allTeams.forEach { team ->
            if (favoriteTeamsIds.contains(team.id)) {
                favoriteTeams += team
            }
        }
        teamsRepository.storeFavoriteTeams(favoriteTeams)
        return favoriteTeams
    }

}
