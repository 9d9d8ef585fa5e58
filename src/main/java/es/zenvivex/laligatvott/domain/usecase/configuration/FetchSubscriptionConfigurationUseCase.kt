/*
 * Tries the remote fetch first. On any Throwable it applies a fallback before rethrowing, so a
 * configuration is set before the caller sees the error.
 */
package es.zenvivex.laligatvott.domain.usecase.configuration

import es.zenvivex.laligatvott.domain.base.UseCase
import repositories.IConfigurationRepository

/**
 * Fetches the subscription configuration; when that fails, the last fetched copy is applied, or
 * the default one when none was cached, and the failure goes to the caller.
 */
class FetchSubscriptionConfigurationUseCase(
    private val configurationRepository: IConfigurationRepository
) : UseCase<Unit, Unit>() {

    override suspend fun useCaseFunction(input: Unit) {
        try {
            configurationRepository.getAndSaveRemoteSubscriptionConfiguration()
        } catch (e: Throwable) {
            val cached = configurationRepository.getCachedSubscriptionConfiguration()
            if (cached != null) {
                configurationRepository.saveCachedConfiguration(cached)
            } else {
                configurationRepository.resetSubscriptionConfiguration()
            }
            // This rethrows the original error; a failure inside the fallback would propagate
            // instead.
            throw e
        }
    }
}
