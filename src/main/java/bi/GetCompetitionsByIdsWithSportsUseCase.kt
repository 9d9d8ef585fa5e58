/*
 * Gives every competition the same sport, taking no account of which sport a competition belongs
 * to.
 */
package bi

import entities.Competition
import es.zenvivex.laligatvott.domain.base.UseCase
import model.SportItem
import uh.SeasonsAndTeams

/**
 * Pairs each competition with a sport for the picker. Competitions name no sport, so each gets
 * the first sport there is (an empty one when there is none).
 */
class GetCompetitionsByIdsWithSportsUseCase : UseCase<SeasonsAndTeams, List<Pair<Competition, SportItem>>>() {
    override suspend fun useCaseFunction(input: SeasonsAndTeams): List<Pair<Competition, SportItem>> {
        // With sports [A, B] and competitions [X, Y], the result is [(X, A), (Y, A)]. With no
        // competitions, the result is an empty list.
        val sport = input.sports.firstOrNull() ?: SportItem()
        return input.competitions.map { it to sport }
    }
}
