/*
 * Sends sports storage to the sports DAO and moves every call onto the IO dispatcher, so callers
 * may suspend from any thread.
 */
package es.zenvivex.laligatvott.localDataSource.datasources

import es.zenvivex.laligatvott.localDataSource.datasources.SportsDataSource
import es.zenvivex.laligatvott.localData.entities.Sport
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SportsRoomDatasource(db: AppDatabase) : SportsDataSource {
    private val sportsDao = db.sportsDao()

    override suspend fun nukeTable() = withContext(Dispatchers.IO) {
        sportsDao?.nukeTable()
    }

    /**
     * The elvis operator turns a null DAO or a null result into an empty list, so this never
     * returns null.
     */
    override suspend fun getFavoriteSports() = withContext(Dispatchers.IO) { sportsDao?.getFavoriteSports() ?: emptyList() }
    override suspend fun insertFavoriteSports(sports: List<Sport>) = withContext(Dispatchers.IO) { sportsDao?.insertFavoriteSports(sports) }
}
