/*
 * Fetches tenant configuration and subscription URLs through TenantApi and turns each raw HTTP
 * response into its DTO with ResponseMapper.handleResponse. The configuration call reads the
 * x-country-code response header and stores it in SharedPreferencesStore before the body is
 * mapped, so the header is saved whatever the mapping then does.
 */
package es.zenvivex.laligatvott.remotedatasource.datasource

import preferences.SharedPreferencesStore

import responses.ResponseMapper

import es.zenvivex.laligatvott.remotedata.dataSources.IConfigurationDataSource
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.ConfigurationTenantDto
import es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration.SubscriptionConfiguration
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.TenantApi

class ConfigurationDataSource(
    private val tenantApi: TenantApi,
    private val sharedPreferences: SharedPreferencesStore
): IConfigurationDataSource {

    override suspend fun getConfiguration(
        authorization: String,
        tenantId: String,
        clientId: String
    ): ConfigurationTenantDto {

        val httpResponse = tenantApi.getConfiguration(authorization,tenantId,clientId)

        // The header lookup returns null when the header is absent, and then the stored country
        // code is left unchanged.
        val countryCode = httpResponse.headers()["x-country-code"]

        // Remember the country reported by the backend
        countryCode?.let {
            sharedPreferences.setCountryCode(it)
        }
         return ResponseMapper.handleResponse(httpResponse)
    }

    override suspend fun getSubscriptionsUrls(url: String?): SubscriptionConfiguration {
        return ResponseMapper.handleResponse(tenantApi.getSubscriptionsUrls(url))
    }

}
