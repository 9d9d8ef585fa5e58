/*
 * Room access to locally kept videos, grouped by StoredType so that the favourite, scheduled and
 * playing lists can be read or cleared separately.
 */
package es.zenvivex.laligatvott.localDataSource.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.localData.entities.Video
import es.zenvivex.laligatvott.localData.enums.StoredType
import kotlinx.coroutines.flow.Flow

@Dao
interface VideoDao {
    @Query("SELECT * FROM Video WHERE id = :videoId LIMIT 1")
    suspend fun getVideo(videoId: String): Video?

    @Query("SELECT * FROM Video WHERE storedType = :storedType")
    suspend fun getVideosByType(storedType: StoredType): List<Video>?

    @Query("DELETE FROM Video WHERE storedType = :storedType")
    suspend fun deleteVideosByType(storedType: StoredType)

    /**
     * Emits the full table on every change to Video, whatever the stored type.
     */
    @Query("SELECT * FROM Video")
    fun observeVideos(): Flow<List<Video>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideos(videos: List<Video>)

    /**
     * Deletes by the rows' primary keys; rows that are not in the table have no effect.
     */
    @Delete
    suspend fun deleteVideos(videos: List<Video>)

    @Query("DELETE FROM Video")
    suspend fun nukeTable()
}
