/*
 * Suspending contract that loads the tenant configuration using authorization, tenant and client
 * ids, and the subscription configuration from a URL that may be null.
 */
package es.zenvivex.laligatvott.remotedata.dataSources

import es.zenvivex.laligatvott.remotedata.dto.configurationDto.ConfigurationTenantDto
import es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration.SubscriptionConfiguration

interface IConfigurationDataSource  {
        suspend fun getConfiguration(
        authorization: String, tenantId: String, clientId: String,
    ): ConfigurationTenantDto

    suspend fun getSubscriptionsUrls(url: String?): SubscriptionConfiguration
}
