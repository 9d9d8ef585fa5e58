/*
 * Removes a video from the favorites through the video repository and, for a user who is not
 * premium, rewrites the FAVOURITE_VIDEO_IDS preference as a JSON array of the remaining asset ids.
 * The favorites are read first, then the removal runs, then the preference is written.
 */
package es.zenvivex.laligatvott.domain.video

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import org.json.JSONArray
import repositories.IUserRepository as UserRepository
import yh.VideoRepository

class RemoveFavoriteVideoUseCase(
    private val videoRepository: VideoRepository,
    private val userRepository: UserRepository
) : UseCase<VideoBO, Unit>() {
    override suspend fun useCaseFunction(input: VideoBO) {
        // The list is read before the removal and filtered below
        val favoriteVideos = videoRepository.getFavoritesVideos() as MutableList<VideoBO>
        videoRepository.removeFavoriteVideo(input)

        // If getUser returns null or the user is premium, the work ends after the repository
        // removal.
        userRepository.getUser()
            ?.takeIf { it.isPremiumUser.not() }
            ?.also { user ->
                val jsonArray = JSONArray()
                // Every entry with the input's assetId is dropped, duplicates included; for
                // example, favorites A, B, A minus A store an array holding only B, and removing
                // the last favorite stores an empty array.
                favoriteVideos.filter { it.assetId != input.assetId }
                    .map { it.assetId }
                    .forEach { assetId ->
                        jsonArray.put(assetId)
                    }
                val newData = jsonArray.toString()

                try {
                    userRepository.setPreferenceUser(
                        user,
                        DSPSettingsTypeBO.FAVOURITE_VIDEO_IDS,
                        newData
                    )
                } catch (e: Throwable) {
                    // Any Throwable from the update, not only a missing row, leads to an insert of
                    // the same value.
                    userRepository.insertPreferenceUser(
                        user,
                        DSPSettingsTypeBO.FAVOURITE_VIDEO_IDS,
                        newData
                    )
                }
            }
    }
}
