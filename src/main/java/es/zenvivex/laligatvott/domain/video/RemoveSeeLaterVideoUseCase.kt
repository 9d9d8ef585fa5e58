/*
 * Hands the video straight to the repository's see-later removal; unlike the other two removals,
 * it writes no user preference.
 */
package es.zenvivex.laligatvott.domain.video

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.VideoBO
import yh.VideoRepository

class RemoveSeeLaterVideoUseCase(
    private val videoRepository: VideoRepository
) : UseCase<VideoBO, Unit>() {
    override suspend fun useCaseFunction(input: VideoBO) {
        videoRepository.removeSeeLaterVideos(input)
    }
}
