/*
 * Adds a video to the local playing list through the video repository, without touching the stored
 * user or any remote setting.
 */
package es.zenvivex.laligatvott.domain.video

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.VideoBO
import yh.VideoRepository

/** Keeps the video in the local "see later" (playing) list; nothing is sent to the DSP. */
class AddSeeLaterVideoUseCase(
    private val videoRepository: VideoRepository
) : UseCase<VideoBO, Unit>() {
    override suspend fun useCaseFunction(input: VideoBO) = videoRepository.addPlaying(input)
}
