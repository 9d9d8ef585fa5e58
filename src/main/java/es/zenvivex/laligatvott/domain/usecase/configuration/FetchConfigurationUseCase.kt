/*
 * A single step: passes its input, the guest token, to the repository, which fetches and saves the
 * configuration. A failure there is not caught here.
 */
package es.zenvivex.laligatvott.domain.usecase.configuration

import es.zenvivex.laligatvott.domain.base.UseCase
import repositories.IConfigurationRepository

/** Fetches the tenant configuration with the guest token and applies it to AppSettings. */
class FetchConfigurationUseCase(
    private val configurationRepository: IConfigurationRepository
) : UseCase<String, Unit>() {

    override suspend fun useCaseFunction(input: String) {
        configurationRepository.getAndSaveConfiguration(input)
    }
}
