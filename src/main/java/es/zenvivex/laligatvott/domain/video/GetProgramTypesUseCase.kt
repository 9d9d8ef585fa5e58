/*
 * Returns program types from the video repository as remote DTOs; the input is ignored and no
 * mapping to domain models happens here.
 */
package es.zenvivex.laligatvott.domain.video

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.remotedata.dto.backend.ProgramTypeDto
import yh.VideoRepository

/** Fetches the program types; the repository keeps them in ProgramTypesCache. */
class GetProgramTypesUseCase(
    private val videoRepository: VideoRepository
) : UseCase<Unit, List<ProgramTypeDto>>() {
    override suspend fun useCaseFunction(input: Unit): List<ProgramTypeDto> = videoRepository.getProgramTypes()
}
