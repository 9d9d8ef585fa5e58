/*
 * Declares the token steps of sign-in: exchanging an authorization code, getting a c-token for the
 * result, and saving the result on the stored user. Default methods map other names onto these
 * three.
 */
package repositories

import es.zenvivex.laligatvott.domain.model.AuthInfoBO
import preferences.SharedPreferencesStore

/** The OAuth code exchange of the sign-in page, the optional c-token, and the stored user's tokens. */
interface ICodeFlowRepository {
    /**
     * The default getAuthInfo always asks for "id_token" and uses the stored policy, or an empty
     * one when none is stored.
     */
    suspend fun getAuthInfoFromDSP(authorizationCode: String, policy: String, responseType: String): AuthInfoBO
    suspend fun updateLocalUserAuthInfo(authInfo: AuthInfoBO)
    suspend fun getAuthInfoCToken(authInfo: AuthInfoBO): AuthInfoBO

    // Names the domain use cases call. The code is exchanged under the policy the sign-in page was
    // opened with (saved before it opens); the repository's own client id and redirect URI are sent.
    suspend fun getAuthInfo(code: String, clientId: String, redirectUri: String): AuthInfoBO =
        getAuthInfoFromDSP(code, SharedPreferencesStore.getPolicy().orEmpty(), "id_token")
    /**
     * Refreshing maps to the c-token call on the given auth info.
     */
    suspend fun refreshAuthInfo(authInfo: AuthInfoBO): AuthInfoBO = getAuthInfoCToken(authInfo)
    suspend fun saveAuthInfo(authInfo: AuthInfoBO) = updateLocalUserAuthInfo(authInfo)
}
