/*
 * Loads one video's details by its id through the video repository.
 */
package videoinfo

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.VideoBO
import yh.VideoRepository

/** The video of the given id, read from its page; null when the page has no video. */
class VideoInfoUseCase(
    private val videoRepository: VideoRepository
) : UseCase<String, VideoBO?>() {
    /**
     * input is the video id; the repository returns null when there is no video.
     */
    override suspend fun useCaseFunction(input: String): VideoBO? = videoRepository.getVideoInfo(input)
}
