/*
 * Room access to the Sport table of favourite sports: clear it, read all rows, or upsert a list.
 */
package es.zenvivex.laligatvott.localDataSource.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.localData.entities.Sport

@Dao
interface SportsDao {
    @Query("DELETE FROM Sport")
    suspend fun nukeTable()

    /**
     * An empty table yields an empty list from Room rather than null.
     */
    @Query("SELECT * FROM Sport")
    suspend fun getFavoriteSports(): List<Sport>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFavoriteSports(sports: List<Sport>)
}
