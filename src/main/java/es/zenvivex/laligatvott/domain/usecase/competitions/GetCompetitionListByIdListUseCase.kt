/*
 * Fetches the competitions for a list of ids in parallel and returns those found, without
 * duplicates. Each id gets its own async lookup inside one coroutine scope, and found results go
 * into a shared list under a lock.
 */
package es.zenvivex.laligatvott.domain.usecase.competitions

import es.zenvivex.laligatvott.domain.base.UseCase
import entities.Competition
import repositories.ICompetitionRepository as CompetitionRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class GetCompetitionListByIdListUseCase(
    private val competitionRepository: CompetitionRepository
): UseCase<List<String>, List<Competition>>() {

    override suspend fun useCaseFunction(input: List<String>): List<Competition> {
        return coroutineScope{
            val result = arrayListOf<Competition>()

            val deferredCompetitions = input.map{ id ->
                async {
                    runCatching {
                        competitionRepository.getCompetitionById(id)
                    }.getOrNull()?.let{ competition ->
                        // Skip competitions already added with the same id
                        synchronized(result) {
                            // The check and the add sit in one synchronized block, so two lookups
                            // that return the same id cannot both pass the check; ids [a, a] give
                            // one entry.
                            if( result.find { it.id == competition.id } == null)
                                result.add(competition)
                        }
                    }
                }

            }.awaitAll()

            // Entries follow completion order rather than input order, and ids whose lookup failed
            // are left out.
            result
        }
    }
}
