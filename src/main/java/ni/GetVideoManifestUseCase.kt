package ni

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.localData.entities.Manifest
import yh.VideoRepository

/** Where the video plays from; a video the user may not watch fails with the backend's error. */
class GetVideoManifestUseCase(
    private val videoRepository: VideoRepository
) : UseCase<String, Manifest>() {
    override suspend fun useCaseFunction(input: String): Manifest =
        videoRepository.getVideoUrl(input).let { Manifest(it.isDrm, it.source, it.drmMetadata) }
}
