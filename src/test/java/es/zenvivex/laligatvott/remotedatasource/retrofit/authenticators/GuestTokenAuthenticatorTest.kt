/*
 * Exercises GuestTokenAuthenticator against a MockWebServer and an in-memory Room store holding a
 * guest with an expired token. On a 401 the authenticator fetches a new guest token from
 * IdentityApi and saves it on the stored guest. It then returns the original request with a Bearer
 * header and a retry count. If a second 401 arrives while a refresh is running, it waits for that
 * refresh and reuses its token instead of asking again. Responses are queued in the exact order
 * the calls reach the server.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators

import androidx.room.Room
import com.squareup.moshi.Moshi
import es.zenvivex.laligatvott.localData.entities.Guest
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import es.zenvivex.laligatvott.localDataSource.datasources.UserRoomDataSource
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.IdentityApi
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GuestTokenAuthenticatorTest {

    private val server = MockWebServer()
    /**
     * allowMainThreadQueries lets runBlocking and the authenticator use Room from the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    private val users = UserRoomDataSource(db)
    /**
     * The IdentityApi client is built on first use, with Moshi parsing the token response from the
     * same MockWebServer.
     */
    private val identityApi by lazy {
        Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .build().create(IdentityApi::class.java)
    }

    /**
     * The guest's id, guest-9, is also stored as its key. After a refresh only the token may
     * change, and the id must stay.
     */
    private fun storeExpiredGuest() =
        runBlocking { users.saveUser(User().apply { guest = Guest(token = "expired", guestId = "guest-9", key = "guest-9") }) }

    @After
    fun tearDown() {
        server.shutdown()
        db.close()
    }

    @Test
    fun unauthorizedCallIsRetriedWithAFreshGuestToken() {
        storeExpiredGuest()
        val client = OkHttpClient.Builder().authenticator(GuestTokenAuthenticator(users, identityApi)).build()
        // There are three responses for three requests, in order: the original call is refused,
        // the token endpoint returns the new token, and the retried call succeeds.
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(MockResponse().setBody("""{"token":"fresh","expiresOn":1700000000000}"""))
        server.enqueue(MockResponse().setBody("ok"))

        val response = client.newCall(
            Request.Builder().url(server.url("/api/pages/home/videos")).header("Authorization", "expired").build()
        ).execute()

        assertEquals(200, response.code)
        // takeRequest returns requests in arrival order. This proves the token call happens
        // between the refused call and its retry.
        assertEquals("/api/pages/home/videos", server.takeRequest().path)
        assertEquals("/api/Token", server.takeRequest().path)
        val retry = server.takeRequest()
        assertEquals("Bearer fresh", retry.getHeader("Authorization"))
        // After one refusal, the retried request carries an xInternalRetryCount header of 1.
        assertEquals("1", retry.getHeader("xInternalRetryCount"))
        val stored = runBlocking { users.getUser() }!!
        assertEquals("fresh", stored.guest.token)
        assertEquals("guest-9", stored.guest.guestId)
    }

    @Test
    fun callRejectedDuringARefreshWaitsForTheFreshToken() {
        storeExpiredGuest()
        val authenticator = GuestTokenAuthenticator(users, identityApi)
        // A one-second header delay holds back the token response. This keeps the first refresh
        // open long enough for the second 401 to arrive during it.
        server.enqueue(MockResponse().setBody("""{"token":"fresh","expiresOn":1700000000000}""").setHeadersDelay(1, TimeUnit.SECONDS))
        val unauthorized = Response.Builder().request(Request.Builder().url(server.url("/api/pages/home/videos")).build())
            .protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized").build()

        // authenticate blocks, so the first call runs on another thread. takeRequest then waits
        // until the token request has reached the server, which guarantees the refresh is in
        // progress before the second call starts.
        val first = CompletableFuture.supplyAsync<Request?> { authenticator.authenticate(null, unauthorized) }
        // The first call is now fetching the token; the second 401 arrives meanwhile.
        assertEquals("/api/Token", server.takeRequest().path)
        val second = authenticator.authenticate(null, unauthorized)

        assertEquals("Bearer fresh", first.get(10, TimeUnit.SECONDS)?.header("Authorization"))
        assertEquals("Bearer fresh", second?.header("Authorization"))
        // Only one request reached the server, so the second call reused the first refresh's token
        // instead of fetching its own.
        assertEquals(1, server.requestCount)
    }
}
