/*
 * Checks that a tenant configuration fetch calls the expected tenant path with the given bearer
 * token. It also checks that the parsed values end up in AppSettings and the response's country
 * header in SharedPreferencesStore. Each repository sits on a MockWebServer and borrows the OkHttp
 * client and Moshi of a fresh AppContainer, so responses are served in the order the calls are
 * made. The second test runs the first to seed the settings, then shows that a failing
 * subscription fetch throws yet restores the copy saved by an earlier successful fetch.
 */
package es.zenvivex.laligatvott.data.repository

import appconfig.AppConfigHolder
import cache.JsonCache
import es.zenvivex.laligatv.mobile.core.AppContainer
import es.zenvivex.laligatvott.domain.usecase.configuration.FetchConfigurationUseCase
import es.zenvivex.laligatvott.domain.usecase.configuration.FetchSubscriptionConfigurationUseCase
import es.zenvivex.laligatvott.remotedatasource.datasource.ConfigurationDataSource
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.TenantApi
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.SharedPreferencesStore
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import settings.AppSettings

@RunWith(RobolectricTestRunner::class)
class ConfigurationRepositoryTest {

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * A new container and repository are built on every call, and the client and tenant ids passed
     * to the repository come from the container rather than from anything the server returns.
     */
    private fun repository(): ConfigurationRepository {
        val container = AppContainer(RuntimeEnvironment.getApplication())
        val tenantApi = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .client(container.okHttpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(container.moshi))
            .build().create(TenantApi::class.java)
        // The data source reads and writes through the shared SharedPreferencesStore object, which
        // is where the country code asserted below ends up.
        return ConfigurationRepository(
            ConfigurationDataSource(tenantApi, SharedPreferencesStore),
            container.clientId,
            container.tenantId,
            JsonCache(container.application)
        )
    }

    @Test
    fun tenantConfigurationReachesAppSettings(): Unit = runBlocking {
        server.enqueue(
            MockResponse().setHeader("x-country-code", "ES").setBody(
                """{"tenantName":"tn","appName":"App","config":{
                  "params":{"platform":{"back":{"baseURL":"http://backend.test/","minimalAPIVersion":"1","currentAPIVersion":"2"},
                    "urlBaseDsp":"http://dsp.test/v1/","dspOauthBaseUrl":"http://oauth.test/","tenant":"ten",
                    "subscriptionBaseUrl":"http://subs.test/","subscriptionsConfigURL":"${server.url("/subscriptions.json")}"}},
                  "featureFlags":{"subscriptions":true},
                  "pageIds":{"home":{"id":"home-1","path":"/"},"channels":{"id":"ch-1","path":"/c"},"lives":{"id":"lv-1","path":"/l"}},
                  "contactInfo":{"mail":"help@example.com"}}}"""
            )
        )

        FetchConfigurationUseCase(repository()).execute("Bearer guest")

        // takeRequest hands back the oldest recorded request, which here is the configuration
        // call.
        val request = server.takeRequest()
        assertEquals("/api/v1/tenants/rugby/config/mobile-android", request.path)
        assertEquals("Bearer guest", request.getHeader("Authorization"))
        assertEquals("http://backend.test/", AppSettings.backendUrl())
        assertEquals("http://dsp.test/v1/", AppSettings.dspUrl())
        assertEquals("http://oauth.test/", AppSettings.dspOauthUrl())
        assertEquals("http://subs.test/", AppSettings.subscriptionUrl())
        assertEquals("home-1", AppSettings.homeContainerId())
        assertTrue(AppSettings.Instance.isSubscriptionsEnabled())
        assertEquals("home-1", AppSettings.getInstance().defaultContainerId())
        assertEquals("ES", SharedPreferencesStore.getCountryCode())
    }

    @Test
    fun failedSubscriptionFetchAppliesTheCachedCopy() = runBlocking {
        // Running the first test consumes its queued response and fills AppSettings, so the
        // subscription URL on this server is in place before the fetches below.
        tenantConfigurationReachesAppSettings()
        val repository = repository()
        server.enqueue(MockResponse().setBody("""{"baseProductImage":"cached.png"}"""))
        // This first subscription fetch succeeds with the queued body, which gives the cache a
        // copy holding cached.png.
        repository.getAndSaveRemoteSubscriptionConfiguration()
        // Blanking the held value makes the final assertion prove that cached.png came back from
        // the cache and not from memory left by the fetch above.
        AppConfigHolder.setSubscriptionConfiguration(AppConfigHolder.config.copy(baseProductImage = ""))
        // The 500 makes the next fetch fail, so the use case throws and falls back to the cached
        // copy.
        server.enqueue(MockResponse().setResponseCode(500))

        val failure = runCatching { FetchSubscriptionConfigurationUseCase(repository).execute(Unit) }

        assertTrue(failure.isFailure)
        assertEquals("cached.png", AppConfigHolder.config.baseProductImage)
    }
}
