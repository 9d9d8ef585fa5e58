/*
 * Loads competitions in two steps: it reads the sport configurations from the sports repository,
 * then passes them to the competition repository.
 */
package es.zenvivex.laligatvott.domain.usecase.competitions

import es.zenvivex.laligatvott.domain.base.UseCase
import entities.Competition
import repositories.ICompetitionRepository as CompetitionRepository
import yh.SportsRepository

class GetCompetitionsUseCase(
    private val sportsRepository: SportsRepository,
    private val competitionRepository: CompetitionRepository,
): UseCase<Unit, List<Competition>>() {

    override suspend fun useCaseFunction(input: Unit): List<Competition> {

        val sportConfigs =sportsRepository.getSportConfigs()

        // Unlike the by-id use cases, failures here are not caught and reach the caller.
        return competitionRepository.getCompetitions(sportConfigs)
    }
}
