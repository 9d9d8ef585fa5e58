/*
 * Adds a video to the local favourites and, for a registered user, pushes the full list of
 * favourite asset ids to the DSP settings as one JSON array string.
 */
package es.zenvivex.laligatvott.domain.video

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import extensions.isRegisteredUser
import org.json.JSONArray
import repositories.IUserRepository
import yh.VideoRepository

/**
 * Stores the video as a favourite; for a registered user the whole favourite id list is then sent
 * as the FAVOURITE_VIDEO_IDS setting (update, or insert when the update fails).
 */
class AddFavoriteVideoUseCase(
    private val videoRepository: VideoRepository,
    private val userRepository: IUserRepository
) : UseCase<VideoBO, Unit>() {
    override suspend fun useCaseFunction(input: VideoBO) {
        // The local add runs first, so guests and installs without a stored user still keep the
        // favourite locally.
        videoRepository.addFavorite(input)
        val user = userRepository.getUser()?.takeIf { it.isRegisteredUser() } ?: return
        val jsonArray = JSONArray()
        // Duplicates are dropped by assetId in first-seen order, so assets [a, b, a] serialise to
        // ["a","b"].
        videoRepository.getFavoritesVideos().map { it.assetId }.distinct().forEach { jsonArray.put(it) }
        val data = jsonArray.toString()
        try {
            userRepository.setPreferenceUser(user, DSPSettingsTypeBO.FAVOURITE_VIDEO_IDS, data)
        } catch (e: Throwable) {
            userRepository.insertPreferenceUser(user, DSPSettingsTypeBO.FAVOURITE_VIDEO_IDS, data)
        }
    }
}
