/*
 * Refreshes a user's tokens through an OAuth refresh-token call built from app settings and
 * constructor values. When C tokens are enabled, the refreshed auth info is also passed through
 * CTokenCaller. Either way, a copy of the user carrying the new auth info is returned.
 */
package es.zenvivex.laligatvott.data.repository

import preferences.SharedPreferencesStore
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.remotedata.dataSources.IOauthApiDataSource
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers.CTokenCaller
import auth.toModel
import mappers.toBO
import settings.AppSettings
import repositories.IUserTokenRepository

open class UserTokenRepository(
    private val oauthDataSource: IOauthApiDataSource,
    private val cTokenCaller: CTokenCaller,
    private val policySigninSignup: String,
    private val clientId: String,
    private val dspCompleteScope: String
) : IUserTokenRepository {
    override suspend fun refreshDspToken(user: UserBO): UserBO {
        // A stored policy, when present, is sent in place of policySigninSignup.
        val policy: String = SharedPreferencesStore.getPolicy() ?: policySigninSignup
        val authorityId: String = AppSettings.getAppId()
        val issuer: String = AppSettings.getIssuer()

        // Requires user.authInfo and its refreshToken to be non-null, otherwise it throws before
        // the call. The request uses grant type "refresh_token" and asks for an "id_token"
        // response.
        val authDTO = oauthDataSource.refreshToken(
                authorityId,
                policy,
                "refresh_token",
                clientId,
                dspCompleteScope,
                issuer,
                user.authInfo?.refreshToken!!,
                "id_token"
        )
        val authInfo = authDTO.toModel()
        // The setting is read on each call, so toggling it affects the next refresh.
        return if (AppSettings.isCTokenEnabled()) {
            val cTokenAuthInfo = cTokenCaller.getCToken(authInfo)
            user.copy(authInfo = cTokenAuthInfo.toBO())
        } else {
            user.copy(authInfo = authInfo.toBO())
        }
    }
}
