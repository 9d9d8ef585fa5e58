/*
 * Keeps videos in a local store, each tagged with a stored type (favorite, playing or scheduled),
 * and fetches pages, related videos, manifests and program types from a backend. The add and
 * remove methods map the business object to an entity, then go through saveVideo or removeVideo,
 * which set the tag before writing. Remote lookups map backend responses to business objects.
 * getVideosForMyChannel transforms the local flow and, on each emission, deletes scheduled videos
 * whose date has passed.
 */
package es.zenvivex.laligatvott.data.repository

import androidx.annotation.VisibleForTesting
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.Video
import es.zenvivex.laligatvott.localData.enums.StoredType
import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource
import java.util.Date
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import nh.ScheduleChecker
import nh.ScheduleFactory
import oh.ResponseMapper
import oh.StoredTypeMapper
import oh.VideoBOMapper
import oh.VideoDtoMapper
import oh.VideoEntityMapper
import es.zenvivex.laligatvott.localDataSource.datasources.VideosLocalDataSource
import rh.ProgramTypesCache
import yh.VideoRepository
import logging.ExceptionLogger

class VideosRepository (
    private val videosLocalDataSource: VideosLocalDataSource,
    private val backendDataSource: IBackendDataSource
) : VideoRepository {

    override suspend fun addFavorite(videoBO: VideoBO) = saveVideo(VideoBOMapper.toVideo(videoBO), StoredType.FAVORITE)

    /**
     * Returns null when no entity is stored for the id.
     */
    override suspend fun getIfVideoIsStored(videoId: String) = videosLocalDataSource.getStoredVideo(videoId)?.let { VideoEntityMapper.toVideoBO(it) }

    @VisibleForTesting
    suspend fun getVideosByType(storedType: StoredType) = videosLocalDataSource.getVideosByType(storedType)

    /**
     * A null result from the data source becomes an empty list instead of null.
     */
    override suspend fun getStoredVideosScheduled() = getVideosByType(StoredType.SCHEDULED)?.let { VideoEntityMapper.toVideoBOs(it) } ?: emptyList()

    @VisibleForTesting
    override suspend fun solveVideosById(videoIds: List<String>, storedType: StoredTypeBO): List<VideoBO> {
        val videos = mutableListOf<VideoBO>()
        coroutineScope {
            videoIds.map { videoId ->
                launch {
                    try {
                        val responseDto = backendDataSource.getPage(videoId)
                        val myVideo = ResponseMapper.toVideoBO(responseDto)
                        myVideo?.let {
                            it.storedType = storedType
                            // Children may run on several threads under a multithreaded
                            // dispatcher, and the plain mutable list is not thread-safe.
                            synchronized(videos) { videos.add(it) }
                        }
                    } catch (t: Throwable) {
                        ExceptionLogger.log(t)
                    }
                }
            }.joinAll()
        }
        return videos
    }

    override suspend fun removeFavorite(videoBO: VideoBO) = removeVideo(VideoBOMapper.toVideo(videoBO), StoredType.FAVORITE)

    override suspend fun deleteVideosByType(storedType: StoredTypeBO) = videosLocalDataSource.deleteVideosByType(StoredTypeMapper.toStoredType(storedType))

    override suspend fun removePlaying(videoBO: VideoBO) = removeVideo(VideoBOMapper.toVideo(videoBO), StoredType.PLAYING)

    /**
     * Whatever the cache update returns for the fetched types is returned to the caller.
     */
    override suspend fun getProgramTypes() = ProgramTypesCache.update(backendDataSource.getProgramTypes())

    override suspend fun getRelatedVideos(videoId: String): List<VideoBO> = VideoDtoMapper.toVideoBOs(backendDataSource.getRelatedVideos(videoId))

    override suspend fun getVideoInfo(id: String) = ResponseMapper.toVideoBO(backendDataSource.getPage(id))

    override suspend fun saveVideos(videos: List<VideoBO>) = videosLocalDataSource.saveVideos(VideoBOMapper.toVideos(videos))

    override suspend fun getStoredVideosFavorite() = getVideosByType(StoredType.FAVORITE)?.let { VideoEntityMapper.toVideoBOs(it) } ?: emptyList()

    override suspend fun removeScheduled(videoBO: VideoBO) = removeVideo(VideoBOMapper.toVideo(videoBO), StoredType.SCHEDULED)

    override suspend fun addPlaying(videoBO: VideoBO) = saveVideo(VideoBOMapper.toVideo(videoBO), storedType = StoredType.PLAYING)

    override suspend fun getVideoUrl(id: String) = ResponseMapper.toManifestBO(backendDataSource.getUri(id))

    /**
     * Each list emitted by the local flow is pruned of expired scheduled entries and then
     * reversed. For example, [a, b, c] with b expired becomes [c, a].
     */
    override suspend fun getVideosForMyChannel() = videosLocalDataSource.getVideosForMyChannel().map { videos ->
        val myList = videos.toMutableList()
        // This also deletes the expired entries from storage, so reading the flow has a side
        // effect.
        val videosFinished = removeFinishedLives(videos)
        // Removal uses the entities' equality.
        myList.removeAll(videosFinished.toSet())
        myList.reverse()
        VideoEntityMapper.toVideoBOs(myList).toList()
    }

    // Scheduled videos whose date has already passed are deleted locally and returned
    @VisibleForTesting
    suspend fun removeFinishedLives(videos: List<Video?>): List<Video?> {
        val videosFinished = mutableListOf<Video?>()
        val todayDate = Date()
        videos.forEach {
            // Null entries and non-scheduled types are skipped. isSchedulable is checked first so
            // that the non-null assertion on date below holds.
            if (it != null && it.storedType == StoredType.SCHEDULED && ScheduleChecker.isSchedulable(ScheduleFactory.create(it))) {
                val date = ScheduleFactory.create(it).date!!
                // The comparison is strict and uses the time captured once before the loop. A
                // video scheduled one minute earlier counts as finished.
                if (date.before(todayDate)) {
                    videosFinished.add(it)
                }
            }
        }

        // This is called even when the list is empty.
        videosLocalDataSource.removeVideos(videos = videosFinished)

        return videosFinished
    }

    override suspend fun addScheduled(videoBO: VideoBO) = saveVideo(VideoBOMapper.toVideo(videoBO), StoredType.SCHEDULED)

    @VisibleForTesting
    suspend fun saveVideo(video: Video, storedType: StoredType) {
        // This mutates the caller's entity, so the tag set here is the one that gets persisted.
        video.storedType = storedType
        videosLocalDataSource.saveVideo(video)
    }

    @VisibleForTesting
    suspend fun removeVideo(video: Video, storedType: StoredType) {
        // The tag is set before removal, so the data source receives the entity with the requested
        // stored type.
        video.storedType = storedType
        videosLocalDataSource.removeVideo(video)
    }
}
