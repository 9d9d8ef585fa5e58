/*
 * Tests the profile's sections by adding each fragment directly to an OnboardingActivity's
 * container, with a registered user set up before each test through the app's AppContainer and a
 * local StubServer. The setup creates a guest, fetches configuration, gets an authorization code
 * by calling the server's authorize URL without following redirects, exchanges it for an id token
 * and stores that token on the local user. open and settle then drive the fragment; settle always
 * runs 40 idle-and-sleep rounds, about 2 seconds, instead of waiting on a condition.
 * withServerDown stops the server for one action and starts it again, so the stop in @After still
 * has a running server.
 */
package es.zenvivex.laligatv.mobile.features.profile

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatv.mobile.core.AppContainer
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import es.zenvivex.laligatv.mobile.features.profile.consents.MbConsentsFragment
import es.zenvivex.laligatv.mobile.features.profile.delete.MbSheetConfirmDeleteAccount
import es.zenvivex.laligatv.mobile.features.profile.delete.MbSheetDeleteAccountOK
import es.zenvivex.laligatv.mobile.features.profile.help.MbHelpFragment
import es.zenvivex.laligatv.mobile.features.profile.selectcountry.MbSelectCountryFragment
import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO
import es.zenvivex.laligatvott.domain.usecase.configuration.FetchConfigurationUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.GetConsentsWithStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.guest.CreateGuestUseCase
import es.zenvivex.laligatvott.localData.entities.AuthInfo
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import preferences.SharedPreferencesStore
import settings.AppSettings
import stubs.server.StubServer

/** The profile's sections, each opened in a host activity's container, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ProfileSectionsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Taken once per test instance; JUnit makes a new instance for each test.
     */
    private val container = AppContainer.of(app)
    private lateinit var server: StubServer

    /** A signed-in user, as after the sign-in flow. */
    @Before
    fun signIn() = runBlocking {
        // The server starts first, since every call below goes to it.
        server = StubServer.start(8089)
        SharedPreferencesStore.init(app)
        val guest = CreateGuestUseCase(container.guestRepository).execute(Unit)
        // Configuration is fetched with the new guest's token before the tenant is read below.
        FetchConfigurationUseCase(container.configurationRepository).execute(guest.token)
        val redirect = "app://signin"
        val code = OkHttpClient.Builder().followRedirects(false).build().newCall(
            Request.Builder()
                .url("${server.baseUrl()}${AppSettings.dspTenant()}/oauth2/v2.0/authorize?redirect_uri=$redirect")
                .build()
        ).execute().use { it.header("Location")!!.substringAfter("code=") }
        // The code is exchanged for tokens with the same redirect URI that was sent to authorize.
        val auth = container.dspOauthApi.exchangeAuthorizationCode(
            AppSettings.dspTenant(), "policy", "authorization_code", container.clientId, "", redirect, code, "id_token"
        ).body()!!
        // The user stored by guest creation; !! fails if none was saved.
        val user = container.userLocalDataSource.getUser()!!
        // Storing the id token as the user's auth info is what makes the user count as registered
        // in the tests below.
        user.authInfo = AuthInfo(token = auth.idToken!!)
        container.userLocalDataSource.saveUser(user)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /**
     * The host starts empty; commitNow adds the fragment at once, before settle lets its loading
     * finish.
     */
    private fun open(fragment: Fragment): OnboardingActivity {
        val host = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(R.id.onboarding_container, fragment).commitNow()
        settle()
        return host
    }

    /**
     * Fixed length: about 2 seconds of idling whatever the screen is doing.
     */
    private fun settle() = repeat(40) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }

    private fun list(fragment: Fragment, id: Int): RecyclerView = fragment.requireView().findViewById(id)!!

    @Test
    fun notificationsTurnedOffAreStored() {
        val fragment = MbNotificationsFragment()
        open(fragment)
        val switch = fragment.requireView().findViewById<CompoundButton>(R.id.switch_notifications)!!
        // Notifications start switched on for this user.
        assertTrue(switch.isChecked)

        // The change is only stored once save is clicked.
        switch.isChecked = false
        fragment.requireView().findViewById<TextView>(R.id.tv_save)!!.performClick()
        settle()

        assertFalse(SharedPreferencesStore.areNotificationsOn())
    }

    @Test
    fun turningNotificationsOnWhileTheSystemBlocksThemAsksToAllowThem() {
        // The system reports notifications as disabled for the app.
        shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).setNotificationsEnabled(false)
        val fragment = MbNotificationsFragment()
        open(fragment)

        // Saving with the switch left on while the system blocks notifications must show a dialog
        // asking to allow them.
        fragment.requireView().findViewById<TextView>(R.id.tv_save)!!.performClick()
        settle()

        assertTrue(ShadowDialog.getLatestDialog() is AlertDialog)
    }

    @Test
    fun consentsListTheServersConsentsAndSavingStoresTheAnswer() {
        val fragment = MbConsentsFragment()
        open(fragment)
        val consents = list(fragment, R.id.rv_consents)
        // The server offers two consents.
        assertEquals(2, consents.adapter!!.itemCount)

        // Only the second consent's checkbox is clicked.
        consents.getChildAt(1).findViewById<CompoundButton>(R.id.cb_accept_consent)!!.performClick()
        fragment.requireView().findViewById<TextView>(R.id.tv_save)!!.performClick()
        settle()

        val saved = runBlocking { GetConsentsWithStatusUseCase(container.consentsRepository, container.userRepository).execute(Unit) }
        // Read back through the use case: the first stays unaccepted and the second is now
        // accepted.
        assertEquals(listOf(false, true), saved.map { it.accepted })
    }

    /** Runs action while the stand-in server is down, then starts it again for the rest of the test. */
    private fun withServerDown(action: () -> Unit) {
        // Only the action runs with the server down; it is started again before the test goes on.
        server.stop()
        action()
        server = StubServer.start(8089)
    }

    @Test
    fun consentsThatCannotBeSavedShowTheErrorAndTheListAgain() {
        val fragment = MbConsentsFragment()
        open(fragment)

        withServerDown {
            // Saving with the server down makes the request fail.
            fragment.requireView().findViewById<TextView>(R.id.tv_save)!!.performClick()
            settle()
        }

        assertEquals(app.getString(R.string.some_error_exists), ShadowToast.getTextOfLatestToast())
        // After the failure the list is shown again and the loading view is hidden.
        assertEquals(View.VISIBLE, list(fragment, R.id.rv_consents).visibility)
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.loading)!!.visibility)
    }

    @Test
    fun deletingTheAccountConfirmsItThenLeavesForOnboarding() {
        val fragment = MbConsentsFragment()
        val host = open(fragment)

        fragment.requireView().findViewById<TextView>(R.id.btn_delete_account)!!.performClick()
        settle()
        // single() also checks that exactly one confirmation sheet is open.
        val confirm = host.supportFragmentManager.fragments.filterIsInstance<MbSheetConfirmDeleteAccount>().single()
        confirm.requireView().findViewById<TextView>(R.id.confirm_button)!!.performClick()
        settle()
        // The success sheet appears only after deletion has finished.
        val deleted = host.supportFragmentManager.fragments.filterIsInstance<MbSheetDeleteAccountOK>().single()
        deleted.requireView().findViewById<TextView>(R.id.ok_button)!!.performClick()
        settle()

        // Only the guest session is left.
        assertNull(runBlocking { container.userRepository.getUser() }!!.authInfo)
        // Deleting the account sends the user back to onboarding.
        assertEquals(OnboardingActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun helpListsTheQuestionsAndWritesToSupport() {
        val fragment = MbHelpFragment()
        val host = open(fragment)
        val faqs = list(fragment, R.id.faq_list)
        // faq_content holds two strings per question, so questions is half its size; for example
        // 10 strings give 5 questions.
        val questions = app.resources.getStringArray(R.array.faq_content).size / 2
        // One more row than questions: the contact row after them, at index questions.
        assertEquals(questions + 1, faqs.adapter!!.itemCount)

        faqs.getChildAt(questions).findViewById<TextView>(R.id.tv_contact_email)!!.performClick()
        settle()

        // Writing to support starts an ACTION_SENDTO intent.
        assertEquals(Intent.ACTION_SENDTO, shadowOf(host).nextStartedActivity.action)
    }

    @Test
    fun pickingACountrySavesItAsTheUsersLanguageAndCountry() {
        val fragment = MbSelectCountryFragment()
        open(fragment)
        val countries = list(fragment, R.id.countries_list)
        // The country list offers four countries.
        assertEquals(4, countries.adapter!!.itemCount)

        // The row is found by its text; each row is itself a TextView.
        val uk = (0 until countries.childCount).map { countries.getChildAt(it) }
            .first { (it as TextView).text == "United Kingdom" }
        uk.performClick()
        settle()

        // The stored locale's country is GB after picking the United Kingdom.
        assertEquals("GB", runBlocking { container.languageRepository.getStoredLocale() }!!.country)
        val user = runBlocking { container.userLocalDataSource.getUser() }!!
        val setting = runBlocking {
            // The server's country setting is read with the user's token to check that the choice
            // reached it too.
            container.dspDataSource.getDSPSettingByRegisteredUser(
                user.getAuthorizationToken(), container.clientId, DSPSettingsTypeBO.COUNTRY.toString()
            )
        }
        assertTrue(setting.single().appConfiguration!!.contains("GB"))
    }

    @Test
    fun countriesThatCannotBeLoadedShowTheError() {
        // The host is built and settled while the server is up, so only the country fragment's own
        // loading fails.
        val host = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        settle()

        withServerDown {
            // The fragment is added while the server is down, so its countries cannot load.
            host.supportFragmentManager.beginTransaction().add(R.id.onboarding_container, MbSelectCountryFragment()).commitNow()
            settle()
        }

        val message = host.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        // The error shows in a Snackbar on the host.
        assertEquals(host.getString(R.string.some_error_exists), message?.text?.toString())
    }
}
