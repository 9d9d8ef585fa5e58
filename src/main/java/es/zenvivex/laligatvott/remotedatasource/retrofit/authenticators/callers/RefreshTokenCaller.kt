/*
 * Exchanges the user's stored refresh token for new auth info through DSPOauthApi, using the
 * refresh_token grant and asking for an id_token. The response DTO is mapped to AuthInfo.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers

import auth.toModel
import settings.AppSettings
import es.zenvivex.laligatvott.localData.entities.AuthInfo
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.remotedata.dto.AuthInfoDto
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.DSPOauthApi
import network.requireBody
import preferences.SharedPreferencesStore

class RefreshTokenCaller(
    private val dspOauthApi: DSPOauthApi,
    private val policySigninSignup: String,
    private val clientId: String,
    private val dspCompleteScope: String
) {

    suspend fun refreshToken(user: User): AuthInfo? {
        return try {
            // A saved policy takes precedence over the one given to the constructor.
            val policy = SharedPreferencesStore.getPolicy() ?: policySigninSignup
            // If the user has no authInfo or refresh token, an empty string is sent.
            dspOauthApi.refreshToken(
                AppSettings.dspTenant(),
                policy,
                "refresh_token",
                clientId,
                dspCompleteScope,
                AppSettings.dspRedirectUri(),
                user.authInfo?.refreshToken ?: "",
                "id_token"
            ).requireBody<AuthInfoDto>().toModel()
        } catch (th: Throwable) {
            // Any failure, including a missing body, returns null and is not logged.
            null
        }
    }
}
