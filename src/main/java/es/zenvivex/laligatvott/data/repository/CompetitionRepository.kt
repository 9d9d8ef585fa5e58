/*
 * Loads competitions from the backend data source with one concurrent request per sport, keeps
 * only those marked favourite and maps them to domain competitions. It also looks up a single
 * competition by season id.
 */
package es.zenvivex.laligatvott.data.repository

import entities.Competition
import model.SportItem
import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import logging.ExceptionLogger
import mappers.DtoMapper
import repositories.ICompetitionRepository

class CompetitionRepository(
    private val backendDataSource: IBackendDataSource,
) : ICompetitionRepository {

    override suspend fun getRemoteCompetitions(sports: List<SportItem>): List<Competition> =
        coroutineScope {
            val competitions = mutableListOf<Competition>()
            sports.map { sportItem ->
                async {
                    // A failing sport is logged and skipped so the others still load
                    try {
                        val competitionsDto = backendDataSource.getCompetitions(sportItem.id)
                        // favourite is nullable, so both null and false count as not favourite.
                        val favoriteDtos = competitionsDto.filter { it.favourite == true }
                        // The async blocks may run on different threads, so appends to the shared
                        // list are locked; result order follows completion order, not the order of
                        // sports.
                        synchronized(competitions) { competitions.addAll(DtoMapper.toCompetitions(favoriteDtos)) }
                    } catch (exception: Throwable) {
                        ExceptionLogger.log(exception)
                    }
                }
            }.awaitAll()
            // Returned only after awaitAll, so each sport has either added its favourites or been
            // logged; an empty sports list gives an empty result.
            competitions
        }

    override suspend fun getCompetitionById(seasonId: String): Competition =
        DtoMapper.toCompetition(backendDataSource.getCompetition(seasonId))
}
