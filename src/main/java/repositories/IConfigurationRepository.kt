/*
 * Declares fetching and saving the tenant configuration with a token, and the subscription
 * configuration either remotely or as a cached string, plus a reset of the subscription one.
 */
package repositories

/** The tenant configuration (into AppSettings) and the subscription configuration (into AppConfigHolder). */
interface IConfigurationRepository {
    suspend fun saveCachedConfiguration(configurationCache: String)
    suspend fun resetSubscriptionConfiguration()
    suspend fun getAndSaveConfiguration(token: String)
    suspend fun getAndSaveRemoteSubscriptionConfiguration()
    suspend fun getCachedSubscriptionConfiguration(): String?
}
