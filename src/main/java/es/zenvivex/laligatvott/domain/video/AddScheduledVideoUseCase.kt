/*
 * Adds a video to the local schedule and, for a registered user, sends every scheduled asset id to
 * the DSP settings as one JSON array string.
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
 * Stores the video as scheduled; for a registered user the whole scheduled id list is then sent
 * as the PROGRAMMED_VIDEO_IDS setting (update, or insert when the update fails).
 */
class AddScheduledVideoUseCase(
    private val videoRepository: VideoRepository,
    private val userRepository: IUserRepository
) : UseCase<VideoBO, Unit>() {
    override suspend fun useCaseFunction(input: VideoBO) {
        // The video is stored before the user check, so scheduling works even with no registered
        // user.
        videoRepository.addScheduled(input)
        val user = userRepository.getUser()?.takeIf { it.isRegisteredUser() } ?: return
        val jsonArray = JSONArray()
        // The whole list is sent each time, not just the new id; distinct keeps first order, so
        // [x, y, x] becomes ["x","y"].
        videoRepository.getScheduledVideos().map { it.assetId }.distinct().forEach { jsonArray.put(it) }
        val data = jsonArray.toString()
        try {
            userRepository.setPreferenceUser(user, DSPSettingsTypeBO.PROGRAMMED_VIDEO_IDS, data)
        } catch (e: Throwable) {
            userRepository.insertPreferenceUser(user, DSPSettingsTypeBO.PROGRAMMED_VIDEO_IDS, data)
        }
    }
}
