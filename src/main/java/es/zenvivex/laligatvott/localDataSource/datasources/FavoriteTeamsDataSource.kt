/*
 * Defines local storage for favourite teams and a Room implementation that forwards each call to
 * FavoriteTeamDao.
 */
package es.zenvivex.laligatvott.localDataSource.datasources

import es.zenvivex.laligatvott.localData.entities.FavoriteTeam
import es.zenvivex.laligatvott.localDataSource.AppDatabase

/** The user's favourite teams, kept locally. */
interface FavoriteTeamsDataSource {
    suspend fun getFavoriteTeams(): List<FavoriteTeam>
    suspend fun insertFavoriteTeams(teams: List<FavoriteTeam>)
    suspend fun deleteFavoriteTeams()

    /**
     * clearAll only calls deleteFavoriteTeams, so overriding that method also changes clearAll.
     */
    suspend fun clearAll() = deleteFavoriteTeams()
}

class FavoriteTeamsRoomDataSource(db: AppDatabase) : FavoriteTeamsDataSource {
    private val dao = db.favoriteTeamDao()

    override suspend fun getFavoriteTeams() = dao.getFavoriteTeams()
    override suspend fun insertFavoriteTeams(teams: List<FavoriteTeam>) = dao.insertFavoriteTeams(teams)
    /**
     * Wipes the whole table, not just selected teams.
     */
    override suspend fun deleteFavoriteTeams() = dao.nukeTable()
}
