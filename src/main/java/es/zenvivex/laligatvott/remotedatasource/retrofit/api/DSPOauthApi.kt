/*
 * Posts form-encoded token requests to a tenant-scoped OAuth2 token endpoint, with the tenant in
 * the path and the policy as query parameter p. The two methods hit the same URL and differ only
 * in sending refresh_token or code, with grantType telling the server which exchange is meant.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.api

import es.zenvivex.laligatvott.remotedata.dto.AuthInfoDto
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DSPOauthApi {

    @FormUrlEncoded
    @POST("/{tenant}/oauth2/v2.0/token")
    suspend fun refreshToken(
        @Path("tenant") tenant: String,
        @Query("p") policy: String,
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("scope") scope: String,
        @Field("redirect_url") redirectUrl: String,
        @Field("refresh_token") refreshToken: String,
        @Field("response_type") responseType: String
    ): Response<AuthInfoDto>

    @FormUrlEncoded
    @POST("/{tenant}/oauth2/v2.0/token")
    suspend fun exchangeAuthorizationCode(
        @Path("tenant") tenant: String,
        @Query("p") policy: String,
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("scope") scope: String,
        @Field("redirect_url") redirectUrl: String,
        @Field("code") code: String,
        @Field("response_type") responseType: String
    ): Response<AuthInfoDto>
}
