/*
 * Fetches the channels container for the given id by handing it straight to the container
 * repository, which may answer null when there is none.
 */
package ci

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.ContainerBO
import repositories.ContainerRepository

/** The channels page as the backend gives it (no custom routes, no cache). */
class GetChannelsUseCase(
    private val containerRepository: ContainerRepository
) : UseCase<String, ContainerBO?>() {
    override suspend fun useCaseFunction(input: String): ContainerBO? = containerRepository.getChannelsContainer(input)
}
