package ni

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.VideoBO
import yh.VideoRepository

/** Videos related to the given video id. */
class GetRelatedVideosUseCase(
    private val videoRepository: VideoRepository
) : UseCase<String, List<VideoBO>>() {
    override suspend fun useCaseFunction(input: String): List<VideoBO> = videoRepository.getRelatedVideos(input)
}
