/*
 * Room queries for cached Container rows looked up by id.
 */
package es.zenvivex.laligatvott.localDataSource.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.localData.entities.Container

@Dao
interface ContainerDao {
    /**
     * REPLACE overwrites a container with the same primary key, so saving it again refreshes it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertContainer(container: Container)

    @Query("SELECT * FROM Container WHERE id = :containerId")
    suspend fun getContainer(containerId: String): Container?
}
