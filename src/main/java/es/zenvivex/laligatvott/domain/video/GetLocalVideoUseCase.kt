/*
 * Looks up a video by id in local storage only.
 */
package es.zenvivex.laligatvott.domain.video

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.VideoBO
import yh.VideoRepository

/** The locally stored copy of the video; fails when the video is not stored. */
class GetLocalVideoUseCase(
    private val videoRepository: VideoRepository
) : UseCase<String, VideoBO>() {
    /**
     * A missing video surfaces as NoSuchElementException whose message is the requested id, not as
     * a null result.
     */
    override suspend fun useCaseFunction(input: String): VideoBO =
        videoRepository.getIfVideoIsStored(input) ?: throw NoSuchElementException(input)
}
