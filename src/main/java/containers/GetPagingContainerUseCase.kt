/*
 * Passes the container id to the repository and returns its flow of paged video lists unchanged,
 * for a PagingDataAdapter to submit.
 */
package containers

import androidx.paging.PagingData
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.VideoBO
import kotlinx.coroutines.flow.Flow
import repositories.ContainerRepository

/** The container's videos page by page. */
class GetPagingContainerUseCase(
    private val containerRepository: ContainerRepository
) : UseCase<String, Flow<PagingData<VideoBO>>>() {
    override suspend fun useCaseFunction(input: String): Flow<PagingData<VideoBO>> =
        containerRepository.getPagingContainer(input)
}
