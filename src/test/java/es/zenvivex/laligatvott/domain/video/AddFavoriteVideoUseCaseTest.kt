/*
 * Adds a favourite video end to end against the StubServer on port 8089 and checks that it lands
 * in two places: the local favourites and the registered user's remote FAVOURITE_VIDEO_IDS
 * setting. The app container is built over the Robolectric application. A guest is created and the
 * configuration fetched with the guest's token. The user then signs in through an
 * authorization-code exchange, and the resulting id token is written onto the stored local user.
 * Only after that does the use case run, so this order of steps is what the assertions depend on.
 */
package es.zenvivex.laligatvott.domain.video

import es.zenvivex.laligatv.mobile.core.AppContainer
import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.domain.usecase.configuration.FetchConfigurationUseCase
import es.zenvivex.laligatvott.domain.usecase.guest.CreateGuestUseCase
import es.zenvivex.laligatvott.localData.entities.AuthInfo
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.AppSettings
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class AddFavoriteVideoUseCaseTest {

    @Test
    fun favouriteVideoIsStoredLocallyAndSentAsTheUsersSetting() = runBlocking {
        // The port is fixed, not 0. The finally block stops the server even when an assertion
        // fails, so the port is free again for the next run.
        val server = StubServer.start(8089)
        try {
            val container = AppContainer.of(RuntimeEnvironment.getApplication())
            val guest = CreateGuestUseCase(container.guestRepository).execute(Unit)
            FetchConfigurationUseCase(container.configurationRepository).execute(guest.token)

            // Sign in at the stand-in's OAuth endpoint, as the browser flow would.
            val redirect = "app://signin"
            // Redirects are switched off so that the redirect response itself is returned and its
            // Location header can be read. Everything after code= is taken as the authorization
            // code, and a missing header fails the test on the !!.
            val code = OkHttpClient.Builder().followRedirects(false).build().newCall(
                Request.Builder()
                    .url("${server.baseUrl()}${AppSettings.dspTenant()}/oauth2/v2.0/authorize?redirect_uri=$redirect")
                    .build()
            ).execute().use { it.header("Location")!!.substringAfter("code=") }
            val auth = container.dspOauthApi.exchangeAuthorizationCode(
                AppSettings.dspTenant(), "policy", "authorization_code", container.clientId, "", redirect, code, "id_token"
            ).body()!!
            // getUser must already return a stored user at this point, or the !! fails. Replacing
            // its authInfo with the exchanged id token is what turns it into a signed-in user for
            // the use case.
            val user = container.userLocalDataSource.getUser()!!
            user.authInfo = AuthInfo(token = auth.idToken!!)
            container.userLocalDataSource.saveUser(user)

            AddFavoriteVideoUseCase(container.videosRepository, container.userRepository)
                .execute(VideoBO(id = "v-vod-3"))

            assertEquals(listOf("v-vod-3"), container.videosRepository.getFavoritesVideos().map { it.id })
            // The setting is read back with the user's authorization token and the same client id,
            // keyed by the FAVOURITE_VIDEO_IDS name. Exactly one setting must come back, and its
            // appConfiguration text must contain the video id.
            val setting = container.dspDataSource.getDSPSettingByRegisteredUser(
                user.getAuthorizationToken(), container.clientId, DSPSettingsTypeBO.FAVOURITE_VIDEO_IDS.toString()
            )
            assertTrue(setting.single().appConfiguration!!.contains("v-vod-3"))
        } finally {
            server.stop()
        }
    }
}
