/*
 * Exchanges an authorization code or a refresh token for AuthInfoDto. Every argument is passed
 * unchanged to DSPOauthApi, and the HTTP response is mapped through ResponseMapper.handleResponse.
 * The two methods share one parameter list except for the credential in seventh position, and no
 * state is kept between calls.
 */
package es.zenvivex.laligatvott.remotedatasource.datasource

import responses.ResponseMapper

import es.zenvivex.laligatvott.remotedata.dataSources.IOauthApiDataSource
import es.zenvivex.laligatvott.remotedata.dto.AuthInfoDto
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.DSPOauthApi

class DspOauthDataSource(
    private val dspOauthApi: DSPOauthApi
): IOauthApiDataSource {

    override suspend fun exchangeAuthorizationCode(
        tenant: String,
        policy: String,
        grantType: String,
        clientId: String,
        scope: String,
        redirectUrl: String,
        code: String,
        responseType: String
    ): AuthInfoDto {

        return ResponseMapper.handleResponse(dspOauthApi.exchangeAuthorizationCode(
            tenant,
            policy,
            grantType,
            clientId,
            scope,
            redirectUrl,
            code,
            responseType
        ))
    }

    override suspend fun refreshToken(
        tenant: String,
        policy: String,
        grantType: String,
        clientId: String,
        scope: String,
        redirectUrl: String,
        refreshToken: String,
        responseType: String
    ): AuthInfoDto {
        // The grant type comes from the caller and is not checked here against the refresh flow.
        return ResponseMapper.handleResponse(dspOauthApi.refreshToken(
            tenant,
            policy,
            grantType,
            clientId,
            scope,
            redirectUrl,
            refreshToken,
            responseType
        ))
    }
}
