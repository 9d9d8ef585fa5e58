/*
 * Handles the OAuth authorization-code exchange and the auth info stored on the local user.
 * getAuthInfoFromDSP trades a code for tokens through the OAuth data source. getAuthInfoCToken can
 * pass those tokens through the CToken caller, and updateLocalUserAuthInfo writes an AuthInfoBO
 * onto the saved user. Domain objects are converted to and from entity and remote models where
 * they cross these sources.
 */
package es.zenvivex.laligatvott.data.repository

import es.zenvivex.laligatvott.domain.model.AuthInfoBO
import es.zenvivex.laligatvott.localData.entities.AuthInfo
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.remotedata.dataSources.IOauthApiDataSource
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers.CTokenCaller
import auth.toModel as mapToAuthInfo
import mappers.toEntity as toAuthInfo
import mappers.toBO as toAuthInfoBO
import es.zenvivex.laligatvott.localDataSource.datasources.UserLocalDataSource
import settings.AppSettings
import repositories.ICodeFlowRepository

class CodeFlowRepository(private val userLocalDataSource: UserLocalDataSource,
                                               private val oauthDataSource: IOauthApiDataSource,
                                               private val cTokenCaller: CTokenCaller,
                                               private val clientId: String,
                                               private val dspCompleteScope: String): ICodeFlowRepository {
    override suspend fun getAuthInfoFromDSP(authorizationCode: String, policy: String, responseType: String): AuthInfoBO {
        // Uses the standard authorization_code grant. Tenant and redirect URI are read from
        // AppSettings, while client id and scope are fixed for each instance. The response is
        // mapped to the entity form, then to the domain object.
        return  oauthDataSource.exchangeAuthorizationCode(
            tenant = AppSettings.getOauthDomain(),
            policy = policy,
            grantType = "authorization_code",
            clientId = clientId,
            scope = dspCompleteScope,
            redirectUrl = AppSettings.getRedirectUri(),
            code = authorizationCode,
            responseType = responseType
        ).mapToAuthInfo().toAuthInfoBO()
    }

    override suspend fun updateLocalUserAuthInfo(authInfo: AuthInfoBO) {
        // If no user is stored, nothing is saved and the call returns without error.
        userLocalDataSource.getUser()
            ?.apply {
                saveUser(this, authInfo.toAuthInfo())
            }
    }

    /**
     * Changes the given user in place by replacing its auth info, then saves it.
     */
    private suspend fun saveUser(user: User, auth: AuthInfo) {
        user.apply {
            authInfo = auth
            userLocalDataSource.saveUser(this)
        }
    }

    override suspend fun getAuthInfoCToken(authInfo: AuthInfoBO): AuthInfoBO {
        // When the CToken setting is off, the input is returned unchanged. Otherwise it is
        // converted to an entity, sent to the caller, and the result is mapped back.
        if(!AppSettings.isCTokenEnabled())
            return authInfo
        else
            return  cTokenCaller.getCToken(authInfo.toAuthInfo()).toAuthInfoBO()
    }

    companion object
}
