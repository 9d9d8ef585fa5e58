/*
 * Loads a container by id and returns it with its first highlighted page moved to the front. When
 * isPersonalized reports false, the container is fetched with the stored user's token (empty if
 * there is no user); otherwise it is fetched without one. A null result becomes a ContainerBO
 * built from the id alone.
 */
package es.zenvivex.laligatvott.domain.usecase.container

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.PageTypeBO
import es.zenvivex.laligatvott.domain.model.ContainerBO
import repositories.ContainerRepository
import repositories.IUserRepository as UserRepository

class GetContainerUseCase(
    private val containerRepository: ContainerRepository,
    private val userRepository: UserRepository,
) : UseCase<String, ContainerBO>() {

    override suspend fun useCaseFunction(input: String): ContainerBO {
        val container = if (!containerRepository.isPersonalized(input)) {
            val user = userRepository.getUser()
            val token = user?.token ?: ""
            containerRepository.getUserContainer(input, token)
        } else {
            containerRepository.getContainer(input)
        }

        return moveHighlightedToFront(container ?: ContainerBO(input))
    }

    private fun moveHighlightedToFront(container: ContainerBO): ContainerBO {
        val highlightedIndex = container.pages.indexOfFirst { it.pageType == PageTypeBO.HIGHLIGHTED }
        val pages = container.pages.toMutableList()
        if (highlightedIndex > -1) {
            // Only the first HIGHLIGHTED page moves, and the rest keep their order: pages [A, B,
            // H] become [H, A, B].
            pages.add(0, pages.removeAt(highlightedIndex))
        }
        // Pages are replaced on the same object, so the fetched instance itself is changed and
        // returned.
        container.pages = pages
        return container
    }
}
