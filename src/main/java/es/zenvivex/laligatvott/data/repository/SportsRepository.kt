/*
 * Moves sport lists between the backend and local storage as SportItem values; the local copy is
 * replaced whole on each store.
 */
package es.zenvivex.laligatvott.data.repository

import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.SportsDataSource
import model.SportItem
import oh.toSportItems
import oh.toSports

class SportsRepository(
    private val sportsLocalDataSource: SportsDataSource,
    private val backendDataSource : IBackendDataSource
) : yh.SportsRepository {

    override suspend fun getRemoteSports(): List<SportItem> {
        // Comparing with true also drops sports whose favorite is null.
        val sports = backendDataSource.getSports().filter { it.favorite == true }
        return sports.toSportItems()
    }

    override suspend fun storeLocalSports(sports: List<SportItem>) {
        // Clearing first makes storage hold exactly the passed list; an empty list leaves it
        // empty.
        sportsLocalDataSource.clearSports()
        val sportList = sports.toSports()
        sportsLocalDataSource.insertSports(sportList)
    }

    override suspend fun getStoredSports(): List<SportItem> {
        val storedSports = sportsLocalDataSource.getSports()
        return storedSports.toSportItems()
    }
}
