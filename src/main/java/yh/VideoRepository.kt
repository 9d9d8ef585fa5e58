package yh

import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.ManifestBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.remotedata.dto.backend.ProgramTypeDto
import kotlinx.coroutines.flow.Flow

/** The user's stored videos (favourite, scheduled, playing) and video lookups. */
interface VideoRepository {
    suspend fun addFavorite(videoBO: VideoBO)
    suspend fun getIfVideoIsStored(videoId: String): VideoBO?
    suspend fun getStoredVideosScheduled(): List<VideoBO>
    suspend fun solveVideosById(videoIds: List<String>, storedType: StoredTypeBO): List<VideoBO>
    suspend fun removeFavorite(videoBO: VideoBO)
    suspend fun deleteVideosByType(storedType: StoredTypeBO)
    suspend fun removePlaying(videoBO: VideoBO)
    suspend fun getProgramTypes(): List<ProgramTypeDto>
    suspend fun getRelatedVideos(videoId: String): List<VideoBO>
    suspend fun getVideoInfo(id: String): VideoBO?
    suspend fun saveVideos(videos: List<VideoBO>)
    suspend fun getStoredVideosFavorite(): List<VideoBO>
    suspend fun removeScheduled(videoBO: VideoBO)
    suspend fun addPlaying(videoBO: VideoBO)
    suspend fun getVideoUrl(id: String): ManifestBO
    suspend fun getVideosForMyChannel(): Flow<List<VideoBO>>
    suspend fun addScheduled(videoBO: VideoBO)

    // Names the domain use cases call.
    suspend fun getFavoritesVideos(): List<VideoBO> = getStoredVideosFavorite()
    suspend fun removeFavoriteVideo(videoBO: VideoBO) = removeFavorite(videoBO)
    suspend fun getScheduledVideos(): List<VideoBO> = getStoredVideosScheduled()
    suspend fun removeScheduledVideo(videoBO: VideoBO) = removeScheduled(videoBO)
    suspend fun removeSeeLaterVideos(videoBO: VideoBO) = removePlaying(videoBO)
}
