/*
 * Looks up one competition by id and turns any repository failure into null.
 */
package es.zenvivex.laligatvott.domain.usecase.competitions

import es.zenvivex.laligatvott.domain.base.UseCase
import entities.Competition
import repositories.ICompetitionRepository as CompetitionRepository

class GetCompetitionByIdUseCase(
    private val competitionRepository: CompetitionRepository
): UseCase<String, Competition?>() {

    override suspend fun useCaseFunction(input: String): Competition? {
        // runCatching catches every exception, so a caller cannot tell a missing competition from
        // a failed lookup.
        return runCatching {
            competitionRepository.getCompetitionById(input)
        }.getOrNull()
    }
}
