/*
 * Tests user use cases over an in-memory Room database and a MockWebServer. repository() builds a
 * UserRepository from all the Room stores, with its DSP and subscription APIs on a Retrofit
 * separate from the MockWebServer. The guest and legal-condition tests build their repositories on
 * the MockWebServer and check the exact requests sent. Each test instance has its own database and
 * server, and tearDown closes both.
 */
package usecase

import androidx.room.Room
import es.zenvivex.laligatvott.data.repository.GuestRepository
import es.zenvivex.laligatvott.data.repository.LegalConditionsRepository
import es.zenvivex.laligatvott.data.utils.UserIdentityUtils
import es.zenvivex.laligatvott.domain.usecase.guest.CreateGuestUseCase
import retrofit2.converter.scalars.ScalarsConverterFactory
import utils.GoogleUtils
import es.zenvivex.laligatvott.data.repository.UserRepository
import es.zenvivex.laligatvott.domain.usecase.legal.LastPolicyHasBeenAcceptedUseCase
import es.zenvivex.laligatvott.remotedatasource.datasource.GuestDataSource
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.IdentityApi
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertTrue
import retrofit2.converter.moshi.MoshiConverterFactory
import es.zenvivex.laligatvott.localData.entities.AuthInfo
import es.zenvivex.laligatvott.localData.entities.Guest
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import es.zenvivex.laligatvott.localDataSource.datasources.FavoriteTeamsRoomDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.LanguageSettingsRoomDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.SportsRoomDatasource
import es.zenvivex.laligatvott.localDataSource.datasources.UserRoomDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.UserSubscriptionRoomDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.VideosRoomDataSource
import es.zenvivex.laligatvott.remotedatasource.datasource.DspDataSource
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.DSPApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.SubscriptionApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers.CTokenCaller
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.SharedPreferencesStore
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class UserUseCasesTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * allowMainThreadQueries lets runBlocking on the test thread run Room queries directly.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun tearDown() {
        db.close()
        server.shutdown()
    }

    private val server = MockWebServer()

    private fun repository(): UserRepository {
        // init runs on every call. The repository receives the SharedPreferencesStore object
        // itself.
        SharedPreferencesStore.init(context)
        // Retrofit requires a base URL. This one is not the MockWebServer, so none of the queued
        // responses can go to the DSP or subscription APIs.
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1:1/").build()
        return UserRepository(
            FavoriteTeamsRoomDataSource(db), VideosRoomDataSource(db), SportsRoomDatasource(db),
            LanguageSettingsRoomDataSource(db), UserSubscriptionRoomDataSource(db), UserRoomDataSource(db),
            DspDataSource(retrofit.create(DSPApi::class.java)),
            CTokenCaller(retrofit.create(SubscriptionApi::class.java)),
            "mobile-android", 0, SharedPreferencesStore
        )
    }

    @Test
    fun storedUserIsReadBack() = runBlocking {
        val repository = repository()
        // With an empty database, the use case returns null rather than throwing.
        assertNull(GetStoredUserUseCase(repository).execute(Unit))
        UserRoomDataSource(db).saveUser(User().apply {
            idUser = "fan-7"
            contactEmail = "fan@example.com"
            authInfo = AuthInfo(token = "access-1", refreshToken = "refresh-1")
            guest = Guest(token = "guest-token", guestId = "guest-9")
        })

        // The stored entity comes back as a domain user. idUser becomes id, and authorization is
        // the token with a Bearer prefix, so access-1 becomes Bearer access-1.
        val user = GetStoredUserUseCase(repository).execute(Unit)!!

        assertEquals("fan-7", user.id)
        assertEquals("fan@example.com", user.contactEmail)
        assertEquals("Bearer access-1", user.authorization)
        assertEquals("guest-9", user.guest.guestId)
    }

    @Test
    fun logOutKeepsOnlyTheGuestSession() = runBlocking {
        val repository = repository()
        UserRoomDataSource(db).saveUser(User().apply {
            idUser = "fan-7"
            authInfo = AuthInfo(token = "access-1")
            guest = Guest(token = "guest-token", guestId = "guest-9")
        })

        // logOut keeps the stored user but clears its registered part: the id becomes empty and
        // authInfo becomes null. The guest token is left as it was.
        repository.logOut()

        val user = GetStoredUserUseCase(repository).execute(Unit)!!
        assertEquals("", user.id)
        assertNull(user.authInfo)
        assertEquals("guest-token", user.guest.guestToken)
    }

    @Test
    fun guestPolicyAcceptanceIsAskedWithTheGuestToken() = runBlocking {
        // Only a guest is stored, so the policy check is made for guest-9.
        UserRoomDataSource(db).saveUser(User().apply { guest = Guest(token = "gt", guestId = "guest-9") })
        val identityApi = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(MoshiConverterFactory.create()).build().create(IdentityApi::class.java)
        val legal = LegalConditionsRepository(
            DspDataSource(Retrofit.Builder().baseUrl("http://127.0.0.1:1/").build().create(DSPApi::class.java)),
            GuestDataSource(identityApi), "mobile-android", "es", SharedPreferencesStore
        )
        // One queued response states that the current version is accepted, and the use case
        // returns that as true.
        server.enqueue(MockResponse().setBody("""{"isActualVersion":true}"""))

        assertTrue(LastPolicyHasBeenAcceptedUseCase(legal, repository()).execute(Unit))
        val request = server.takeRequest()
        // The request goes to the policies path of guest guest-9. The guest token is sent as it
        // is, without a Bearer prefix.
        assertEquals("/api/Guests/guest-9/policies", request.path)
        assertEquals("gt", request.getHeader("Authorization"))
    }

    @Test
    fun guestIsCreatedOnceAndKeptWhileItsTokenIsValid() = runBlocking {
        // Scalars comes before Moshi so that the plain-text guest id in the second response is
        // read as a String.
        val identityApi = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create()).build().create(IdentityApi::class.java)
        val users = UserRoomDataSource(db)
        val guests = GuestRepository(
            users, GuestDataSource(identityApi), GoogleUtils(context), UserIdentityUtils(context, "ad-consent", "es"), "es"
        )
        // The token expires one hour (3_600_000 ms) after now, so it is still valid when the
        // second execute checks it.
        server.enqueue(MockResponse().setBody("""{"token":"gt","expiresOn":${System.currentTimeMillis() + 3_600_000}}"""))
        // Only two responses are queued, the token and then the new guest's id. A third request
        // would have no reply waiting.
        server.enqueue(MockResponse().setBody("guest-42"))

        val created = CreateGuestUseCase(guests).execute(Unit)
        // The second execute finds the stored guest with a valid token and sends nothing, which
        // the request count of 2 confirms.
        val again = CreateGuestUseCase(guests).execute(Unit)

        assertEquals("guest-42", created.guestId)
        assertEquals("gt", created.guestToken)
        assertEquals("guest-42", again.guestId)
        assertEquals(2, server.requestCount)
        // The created guest id is also saved on the stored user.
        assertEquals("guest-42", users.getUser()!!.guest.guestId)
    }
}
