/*
 * Fetches tenant and subscription configuration and publishes it to process-wide holders: tenant
 * data goes to AppSettings and subscription data to AppConfigHolder. Remote subscription
 * configuration is also stored as JSON in jsonCache under one key.
 * getCachedSubscriptionConfiguration can read that JSON back, and saveCachedConfiguration can
 * restore it without a network call. The remote fetch takes its URL from AppSettings, so it uses
 * whatever subscriptions URL AppSettings holds when it is called.
 */
package es.zenvivex.laligatvott.data.repository

import androidx.annotation.VisibleForTesting
import appconfig.AppConfigHolder
import cache.JsonCache
import com.google.gson.Gson
import es.zenvivex.laligatvott.remotedata.dataSources.IConfigurationDataSource
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.ConfigurationTenantDto
import es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration.SubscriptionConfiguration
import mappers.ConfigurationMapper
import repositories.IConfigurationRepository
import settings.AppSettings

class ConfigurationRepository(
    private val configurationDataSource: IConfigurationDataSource,
    private val clientId: String,
    private val tenantId: String,
    private val jsonCache: JsonCache,
) : IConfigurationRepository {

    companion object {
        const val SUBSCRIPTIONS_CONFIGURATION_CACHE_KEY = "subscriptions_config"
    }

    override suspend fun saveCachedConfiguration(configurationCache: String) {
        // Parses JSON written by getAndSaveRemoteSubscriptionConfiguration back into the same
        // type; malformed JSON makes Gson throw before the holder is touched.
        val subscriptionConfiguration: SubscriptionConfiguration =
            Gson().fromJson(configurationCache, SubscriptionConfiguration::class.java)
        saveSubscriptionConfiguration(subscriptionConfiguration)
    }

    override suspend fun resetSubscriptionConfiguration() {
        // Replaces the holder's value with a default-constructed configuration; the cache entry is
        // untouched, so saveCachedConfiguration can still restore the stored one.
        saveSubscriptionConfiguration(SubscriptionConfiguration())
    }

    override suspend fun getAndSaveConfiguration(token: String) {
        val tenantDto: ConfigurationTenantDto = configurationDataSource
            .getConfiguration(token, tenantId, clientId)
        val tenantBO = ConfigurationMapper.toTenantConfiguration(tenantDto)
        AppSettings.Instance.saveTenantConfiguration(tenantBO)
    }

    override suspend fun getAndSaveRemoteSubscriptionConfiguration() {
        val subscriptionConfiguration =
            configurationDataSource.getSubscriptionsUrls(AppSettings.Instance.subscriptionsUrl())
        // Cached before publishing; if the network call throws, neither the cache nor the holder
        // changes.
        jsonCache.put(
            SUBSCRIPTIONS_CONFIGURATION_CACHE_KEY,
            Gson().toJson(subscriptionConfiguration)
        )
        saveSubscriptionConfiguration(subscriptionConfiguration)
    }

    override suspend fun getCachedSubscriptionConfiguration(): String? =
        jsonCache.get(SUBSCRIPTIONS_CONFIGURATION_CACHE_KEY)

    @VisibleForTesting
    fun saveSubscriptionConfiguration(subscriptionConfiguration: SubscriptionConfiguration) {
        AppConfigHolder.setSubscriptionConfiguration(subscriptionConfiguration)
    }
}
