/*
 * Keeps stored videos in the local database through the video DAO taken from AppDatabase.
 * VideosRoomDataSource forwards each interface call to one DAO method. Single-video saves and
 * removals are wrapped in one-item lists, so they go through the same batch insert and delete as
 * the list versions.
 */
package es.zenvivex.laligatvott.localDataSource.datasources

import es.zenvivex.laligatvott.localData.entities.Video
import es.zenvivex.laligatvott.localData.enums.StoredType
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import kotlinx.coroutines.flow.Flow

/** Videos the user keeps: favourites, scheduled and playing, one row per id and storedType. */
interface VideosLocalDataSource {
    suspend fun getStoredVideo(videoId: String): Video?
    suspend fun getVideosByType(storedType: StoredType): List<Video>?
    suspend fun deleteVideosByType(storedType: StoredType)
    suspend fun saveVideo(video: Video)
    suspend fun saveVideos(videos: List<Video>)
    /**
     * This is not suspend because it only builds a Flow. Nothing is read until a collector
     * subscribes.
     */
    fun getVideosForMyChannel(): Flow<List<Video>>
    suspend fun removeVideo(video: Video)
    /**
     * Null entries are tolerated here and dropped before the delete.
     */
    suspend fun removeVideos(videos: List<Video?>)
    suspend fun clearAll()
}

class VideosRoomDataSource(db: AppDatabase) : VideosLocalDataSource {
    /**
     * The DAO is fetched once at construction and reused for every call.
     */
    private val dao = db.videoDao()

    override suspend fun getStoredVideo(videoId: String) = dao.getVideo(videoId)
    override suspend fun getVideosByType(storedType: StoredType) = dao.getVideosByType(storedType)
    override suspend fun deleteVideosByType(storedType: StoredType) = dao.deleteVideosByType(storedType)
    /**
     * Wraps the video as listOf(video), so one insert path serves both the single and the batch
     * save.
     */
    override suspend fun saveVideo(video: Video) = dao.insertVideos(listOf(video))
    override suspend fun saveVideos(videos: List<Video>) = dao.insertVideos(videos)
    override fun getVideosForMyChannel() = dao.observeVideos()
    override suspend fun removeVideo(video: Video) = dao.deleteVideos(listOf(video))
    /**
     * filterNotNull removes nulls before the DAO sees the list, so [a, null, b] deletes a and b.
     * An all-null list reaches the DAO as an empty list.
     */
    override suspend fun removeVideos(videos: List<Video?>) = dao.deleteVideos(videos.filterNotNull())
    override suspend fun clearAll() = dao.nukeTable()
}
