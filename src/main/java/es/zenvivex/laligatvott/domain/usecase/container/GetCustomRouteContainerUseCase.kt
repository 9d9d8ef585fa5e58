/*
 * Fills a given container's contents with the pages the repository returns for its id, fetched
 * with the stored user's token, or an empty one when there is no user.
 */
package es.zenvivex.laligatvott.domain.usecase.container

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.ContainerBO
import repositories.ContainerRepository
import repositories.IUserRepository as UserRepository

class GetCustomRouteContainerUseCase(
    private val containerRepository: ContainerRepository,
    private val userRepository: UserRepository,
) : UseCase<ContainerBO, ContainerBO>() {

    override suspend fun useCaseFunction(input: ContainerBO): ContainerBO {
        val containerId = input.id
        val user = userRepository.getUser()
        val token = user?.token ?: ""
        // The caller's object is changed in place and returned as the same instance.
        input.contents = containerRepository.getContainerPages(containerId, token).toMutableList()
        return input
    }
}
