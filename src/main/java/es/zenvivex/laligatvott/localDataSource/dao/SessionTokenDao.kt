/*
 * Room access to the single session token row.
 */
package es.zenvivex.laligatvott.localDataSource.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.localData.entities.SessionTokenEntity

@Dao
interface SessionTokenDao {
    /**
     * SSMRoomDataSource inserts every token with the default id 1, so REPLACE keeps one row and
     * the newest token wins.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertToken(token: SessionTokenEntity)

    @Query("SELECT sessionToken FROM SessionTokenEntity LIMIT 1")
    suspend fun getToken(): String?

    @Query("DELETE FROM SessionTokenEntity")
    suspend fun nukeTable()
}
