/*
 * Returns the repository's flow of my-channel videos unchanged. The use case takes no input, and
 * callers read the videos by collecting the flow.
 */
package myvideos

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.VideoBO
import kotlinx.coroutines.flow.Flow
import yh.VideoRepository

/** The user's stored videos for the my-channel tab, updated as they change. */
class GetVideosFromMyChannelUseCase(
    private val videoRepository: VideoRepository
) : UseCase<Unit, Flow<List<VideoBO>>>() {
    override suspend fun useCaseFunction(input: Unit): Flow<List<VideoBO>> = videoRepository.getVideosForMyChannel()
}
