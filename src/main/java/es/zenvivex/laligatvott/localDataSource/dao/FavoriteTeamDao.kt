/*
 * Room access to the FavoriteTeam table: read all rows, upsert a list, or clear the table.
 */
package es.zenvivex.laligatvott.localDataSource.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.localData.entities.FavoriteTeam

@Dao
interface FavoriteTeamDao {
    @Query("SELECT * FROM FavoriteTeam")
    suspend fun getFavoriteTeams(): List<FavoriteTeam>

    /**
     * REPLACE makes a team with an existing id overwrite the old row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFavoriteTeams(teams: List<FavoriteTeam>)

    @Query("DELETE FROM FavoriteTeam")
    suspend fun nukeTable()
}
