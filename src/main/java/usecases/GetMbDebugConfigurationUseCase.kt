/*
 * Lists the configuration values AppSettings currently holds as name and value pairs, in a fixed
 * order, for display.
 */
package usecases

import es.zenvivex.laligatvott.domain.base.UseCase
import settings.AppSettings

/** The tenant configuration in use, as name and value pairs: the tenant and the servers the app talks to. */
class GetMbDebugConfigurationUseCase : UseCase<Unit, List<Pair<String, String>>>() {
    /**
     * Each value is read when the use case runs. subscriptionsUrl may be null and is then listed
     * as an empty value rather than left out.
     */
    override suspend fun useCaseFunction(input: Unit): List<Pair<String, String>> = with(AppSettings) {
        listOf(
            "tenant" to dspTenant(),
            "backendUrl" to backendUrl(),
            "urlBaseDsp" to dspUrl(),
            "dspOauthBaseUrl" to dspOauthUrl(),
            "subscriptionBaseUrl" to subscriptionUrl(),
            "subscriptionsConfigURL" to subscriptionsUrl().orEmpty(),
            "subscriptionWSUrl" to webSocketUrl(),
            "redirectUrl" to dspRedirectUri(),
        )
    }
}
