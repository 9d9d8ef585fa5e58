/*
 * Loads tenant configuration for a client id with an explicit Authorization header, and loads
 * subscription settings from a URL the caller supplies.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.api

import es.zenvivex.laligatvott.remotedata.dto.configurationDto.ConfigurationTenantDto
import es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration.SubscriptionConfiguration
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Url

interface TenantApi {

    @GET("/api/v1/tenants/{tenantId}/config/{clientId}")
    suspend fun getConfiguration(
        @Header("Authorization") authorization: String,
        @Path("tenantId") tenantId: String ,
        @Path("clientId") clientId: String
    ): Response<ConfigurationTenantDto>

    @GET
    @Headers("Content-Type: application/json")
    suspend fun getSubscriptionsUrls(
        @Url url: String?
    ): Response<SubscriptionConfiguration>
}
