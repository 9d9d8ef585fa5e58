/*
 * Runs the app's real remote data sources against a StubServer on a free port, in the order the
 * app would use them. The chain is: a guest token and guest id, the tenant configuration, a search
 * built from the backend's petition schema, a paid video that is refused until a purchase is
 * granted, and session tokens up to a limit. Every Retrofit API is built by api(), whose
 * interceptor adds the guest token once it is known. The server is stopped after each test.
 */
package stubs

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import es.zenvivex.laligatvott.common.core.exception.BusinessException
import es.zenvivex.laligatvott.common.core.exception.ErrorType
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestFullIdentityDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestIdentityDto
import es.zenvivex.laligatvott.remotedatasource.datasource.BackendDataSource
import es.zenvivex.laligatvott.remotedatasource.datasource.GuestDataSource
import es.zenvivex.laligatvott.remotedatasource.datasource.SSMDataSource
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.BackendApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.IdentityApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.NagraApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.TenantApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.jsondeserializers.BigDecimalAdapter
import es.zenvivex.laligatvott.remotedatasource.retrofit.jsondeserializers.OfferJsonAdapter
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import stubs.server.StubServer

/** The app's own data sources against the stand-in server. */
class StubServerContractTest {

    /**
     * Port 0 lets the server pick any free port, so baseUrl() is the only way to reach it.
     */
    private val server = StubServer.start(0)
    /**
     * This stays empty until the guest token is fetched, and the interceptor adds no header while
     * it is empty.
     */
    private var token = ""

    private inline fun <reified T> api(): T = Retrofit.Builder()
        .baseUrl(server.baseUrl())
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            // A request that already carries Authorization keeps it, so calls that pass their own
            // header are left untouched. Otherwise the stored token is added with a Bearer prefix.
            chain.proceed(if (request.header("Authorization") != null || token.isEmpty()) request
            else request.newBuilder().header("Authorization", "Bearer $token").build())
        }.build())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder()
            .add(OfferJsonAdapter()).add(BigDecimalAdapter).add(KotlinJsonAdapterFactory()).build()))
        .build().create(T::class.java)

    @After
    fun tearDown() = server.stop()

    @Test
    fun servesTheStartChainSearchPaidContentAndSessions() = runBlocking {
        val guests = GuestDataSource(api<IdentityApi>())
        token = guests.guestToken().token!!
        val guestId = guests.createGuest(token, GuestFullIdentityDto(GuestIdentityDto(language = "es", country = "ES")))
        val config = api<TenantApi>().getConfiguration("Bearer $token", "standin", "app-client")
        val platform = config.body()!!.configuration.params.platformDto
        // The server sends the country in the x-country-code header and writes its own base URL
        // into the configuration. Both the back end and the DSP calls therefore come back to it.
        assertEquals("ES", config.headers()["x-country-code"])
        assertEquals(server.baseUrl(), platform.back.baseURL)
        assertEquals(server.baseUrl(), platform.urlBaseDsp)

        val backend = BackendDataSource(api<BackendApi>())
        val paths = backend.getPetitionSchema(platform.back.searchSchemaId!!).paths!!
        // Each schema path template has its {0} placeholder replaced by the search term DERBY and
        // an /api prefix added. Results from all paths are joined in path order.
        val found = paths.flatMap { backend.makeSearch("/api" + it.pathTemplate!!.replace("{0}", "DERBY")) }
        // The schema's paths (videos, lives) answer each matching video once.
        assertEquals(listOf("v-vod-3", "v-ppv-1"), found.map { it.id })

        // Before the grant, getUri for the pay-per-view video fails with SUBSCRIPTION_NEEDED.
        // After grantPurchase for this guest, its HLS source is served from the server's own base
        // URL.
        val refused = runCatching { backend.getUri("v-ppv-1") }.exceptionOrNull()
        assertEquals(ErrorType.SUBSCRIPTION_NEEDED, (refused as BusinessException).errorType)
        server.grantPurchase(guestId, "ppv-derby")
        assertTrue(backend.getUri("v-ppv-1").sourcesDto!!.hls!!.startsWith(server.baseUrl()))

        val sessions = SSMDataSource(api<NagraApi>())
        // The same guest token gets two session tokens, and the third request is refused with
        // LIMIT_SESSIONS.
        repeat(2) { sessions.getSessionToken(token) }
        val third = runCatching { sessions.getSessionToken(token) }.exceptionOrNull()
        assertEquals(ErrorType.LIMIT_SESSIONS, (third as BusinessException).errorType)
    }
}
