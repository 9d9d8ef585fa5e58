/*
 * Suspending contract for the two OAuth 2.0 token requests, a refresh-token grant and an
 * authorization-code exchange, both scoped by tenant and policy; grantType comes from the caller
 * and must match the call used.
 */
package es.zenvivex.laligatvott.remotedata.dataSources

import es.zenvivex.laligatvott.remotedata.dto.AuthInfoDto

interface IOauthApiDataSource {
    suspend fun refreshToken(
        tenant: String,
        policy: String,
        grantType: String,
        clientId: String,
        scope: String,
        redirectUrl: String,
        refreshToken: String,
        responseType: String
    ): AuthInfoDto

    suspend fun exchangeAuthorizationCode(
        tenant: String,
        policy: String,
        grantType: String,
        clientId: String,
        scope: String,
        redirectUrl: String,
        code: String,
        responseType: String
    ):AuthInfoDto
}
