/*
 * Fetches a cToken for the access token in the given AuthInfo, stores it on that same object and
 * passes it to CTokenHandler.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers

import auth.CTokenHandler
import es.zenvivex.laligatvott.localData.entities.AuthInfo
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.SubscriptionApi
import network.requireBody

class CTokenCaller(
    private val subscriptionApi: SubscriptionApi
) {

    suspend fun getCToken(
        authInfo: AuthInfo
    ): AuthInfo {
        try {
            authInfo.cToken = subscriptionApi.getCToken("Bearer ".plus(authInfo.accessToken)).requireBody()
        } catch (th: Throwable) {
            // Any failure stores an empty string, which is still handed to the handler.
            authInfo.cToken = ""
        }
        CTokenHandler(authInfo.cToken).handle()

        return authInfo
    }
}
