/*
 * Fetches a new guest token when OkHttp reports a rejected response, then retries the request with
 * it as a bearer header. authenticate drives the work: it runs refreshToken, which sets the shared
 * token field and saves the token with the stored guest id through insertGuestInDatabase. The
 * retry count is carried in an internal header, and authenticate returns null to give up.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators

import androidx.annotation.VisibleForTesting
import es.zenvivex.laligatvott.localData.entities.Guest
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.IdentityApi
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import es.zenvivex.laligatvott.localDataSource.datasources.UserLocalDataSource
import logging.ExceptionLogger
import network.requireBody
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class GuestTokenAuthenticator(
    private val userLocalDataSource: UserLocalDataSource,
    private val identityApi: IdentityApi
) : Authenticator {

    private val isRefreshing: AtomicBoolean = AtomicBoolean(false)
    private var token = ""

    override fun authenticate(route: Route?, response: Response): Request? {
        // The retry count travels in an internal header so re-authentication is attempted at most twice
        if (getRetryCount(response) < 2) {
            // A request rejected while another thread refreshes waits for that refresh below and
            // reuses its token.
            val refreshRunning = isRefreshing.get()
            // The lock makes refreshes run one at a time. A thread that saw a refresh running
            // skips its own and reads the token the other thread left.
            synchronized(this) {
                if (!refreshRunning) {
                    // The token is cleared first, so a refresh that yields nothing leaves it empty
                    // and the method returns null.
                    token = ""
                    isRefreshing.set(true)
                    // With no stored user, nothing is fetched and the token stays empty.
                    runBlocking { userLocalDataSource.getUser()?.let { refreshToken(it.guest.guestId) } }
                    isRefreshing.set(false)
                }
                if (token.isNotEmpty()) {
                    // With no header the count is 0, so the request is resent with count 1, then
                    // 2. A rejection carrying 2 gets null.
                    return buildAuthorizedRequest(response, token, getRetryCount(response) + 1)
                }
            }
        }
        return null
    }

    @VisibleForTesting
    suspend fun insertGuestInDatabase(guest: Guest) = withContext(Dispatchers.IO) {
        // An existing user keeps its other data and only its guest is replaced. Otherwise a new
        // User is created.
        val user = userLocalDataSource.getUser()?.also { it.guest = guest } ?: User().also {
            it.guest = guest
        }
        userLocalDataSource.insertUser(user)
    }

    @VisibleForTesting
    suspend fun refreshToken(guestId: String) {
        try {
            val guestTokenDto = identityApi.guestToken().requireBody()
            // A missing token becomes an empty string, which authenticate treats as a failed
            // refresh.
            token = guestTokenDto.token ?: ""
            insertGuestInDatabase(
                Guest().also {
                    it.token = guestTokenDto.token ?: ""
                    // A missing expiry is stored as 0.
                    it.expiresOn = guestTokenDto.expiresOn ?: 0L
                    it.guestId = guestId
                }
            )
        } catch (th: Throwable) {
            // Every failure, including a missing body, is logged and swallowed, so the caller only
            // sees the token field.
            ExceptionLogger.log(th)
        }
    }

    @VisibleForTesting
    fun getRetryCount(response: Response?): Int =
        response?.request?.header("xInternalRetryCount")?.toInt() ?: 0

    @VisibleForTesting
    fun buildAuthorizedRequest(
        originalResponse: Response,
        token: String,
        retryCount: Int
    ): Request =
        originalResponse.request.newBuilder()
            .header("Authorization", "Bearer ".plus(token))
            .header("xInternalRetryCount", retryCount.toString()).build()
}
