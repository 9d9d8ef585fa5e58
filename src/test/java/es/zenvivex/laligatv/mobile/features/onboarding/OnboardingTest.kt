/*
 * Runs the app's first-start flows in Robolectric against a local StubServer: splash, onboarding
 * steps, the consents sheet, sign-in through AppAuth, profile editing, sports and team choice, and
 * the prompts a guest gets. Robolectric does not start the activities the app launches, so helpers
 * pop the next started intent from an activity's shadow and build that activity themselves. Tests
 * move forward by clicking views and then polling with waitUntil, which idles the main looper
 * between short sleeps so background and server work can finish. signIn acts as the browser: it
 * takes AppAuth's request, asks the server for the redirect and returns the result to the activity
 * that asked. The server is started before each test and stopped after it.
 */
package es.zenvivex.laligatv.mobile.features.onboarding

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R
import domain.Consent
import es.zenvivex.laligatv.mobile.core.AppContainer
import es.zenvivex.laligatv.mobile.features.guestMode.GuestFlowStep
import es.zenvivex.laligatv.mobile.features.guestMode.MbGuestSubscriptionsParentFragment
import es.zenvivex.laligatv.mobile.features.guestMode.MbGuestSubscriptionsParentViewModel
import es.zenvivex.laligatv.mobile.features.main.MbCustomTabLayout
import es.zenvivex.laligatv.mobile.features.main.MbExplorerFragment
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbTeamSelectorViewModel
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.TeamsState
import es.zenvivex.laligatv.mobile.features.sheet.MbConsentsSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionGuestSheetDialog
import es.zenvivex.laligatv.mobile.features.splash.MbSplashActivity
import favoriteteams.GetFavoriteTeamsUseCase
import gi.GetStoredSportsUseCase
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import model.LegalConditionsBO
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.RedirectUriReceiverActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import preferences.SharedPreferencesStore
import settings.AppSettings
import stubs.server.StubServer

/** A first start through the launcher, onboarding and sign-in, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class OnboardingTest {

    /**
     * Assigned in startServer; a test may stop it early to make requests fail.
     */
    private lateinit var server: StubServer
    /**
     * A getter rather than a stored value, so every use reads the application of the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // Granted before any screen starts, so the app finds notification permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        server = StubServer.start(8089)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /**
     * Polls up to 100 times, 50 ms apart, so about 5 seconds at most, and returns without failing
     * if the condition never holds; callers follow with an assertion or !! that fails instead.
     * Called as waitUntil { false }, it idles for the whole time so all pending work settles.
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /**
     * Started with the launcher intent, as a tap on the app icon would; setup() runs create, start
     * and resume.
     */
    private fun splash(): MbSplashActivity =
        Robolectric.buildActivity(MbSplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
            .setup().get()

    /** The screen a started activity opens next, once it has opened one. */
    private fun next(activity: Activity): Intent {
        // nextStartedActivity removes the intent from the shadow's queue, so each intent is seen
        // once; if none appears in time, intent!! throws.
        var intent: Intent? = null
        waitUntil { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    private fun firstStart(): OnboardingActivity {
        // On a first start the splash must open onboarding, checked by class name.
        val intent = next(splash())
        assertEquals(OnboardingActivity::class.java.name, intent.component!!.className)
        // Idles for the full polling time so onboarding's start-up work and its first navigation
        // destination have settled before the test clicks anything.
        return Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get().also { waitUntil { false } }
    }

    /**
     * Onboarding's navigation graph is hosted by the NavHostFragment in onboarding_container.
     */
    private fun navHost(onboarding: OnboardingActivity) =
        onboarding.supportFragmentManager.findFragmentById(R.id.onboarding_container) as NavHostFragment

    /**
     * The id of the current graph destination, compared by tests with ids such as
     * R.id.select_sports.
     */
    private fun destination(onboarding: OnboardingActivity) = navHost(onboarding).navController.currentDestination!!.id

    private fun tap(onboarding: OnboardingActivity, id: Int) {
        // primaryNavigationFragment is the step the NavHost shows now, so the id is looked up on
        // that step only; the !! fails when the current step has no such view.
        navHost(onboarding).childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<View>(id)!!.performClick()
    }

    /** A browser for AppAuth to open the sign-in page in (Robolectric has none). */
    private fun installBrowser() {
        // A made-up package and activity that exist only in the shadow package manager.
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        // Installing the package lets package-manager queries return it, as they would for a real
        // browser.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = browser.packageName
            applicationInfo = ApplicationInfo().apply { packageName = browser.packageName }
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("00"))
        })
        // Both the activity and its filter are needed for a VIEW intent to resolve to it.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        // ACTION_VIEW on http or https with BROWSABLE and DEFAULT is what a web-page intent is
        // matched against.
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    /**
     * Does what the browser does: opens the sign-in page the app asks for on the stand-in, and hands
     * the redirect it answers with (changed by [redirect]) to the app's redirect handling.
     */
    private fun signIn(activity: Activity, redirect: (String) -> String = { it }) {
        var request: Intent? = null
        // AppAuth starts its authorization activity for a result; that request intent is kept so
        // the result can be sent back to it at the end.
        waitUntil { shadowOf(activity).nextStartedActivityForResult?.also { request = it.intent } != null }
        // Building AuthorizationManagementActivity with the request makes it start the browser
        // intent for the sign-in page.
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, request).setup()
        // The data of that browser intent is the authorization URL on the local server.
        val page = shadowOf(management.get()).nextStartedActivity!!.data!!
        val connection = URL(page.toString()).openConnection() as HttpURLConnection
        // Redirects are not followed, so the 3xx response's Location header, which holds the
        // redirect with the code, can be read.
        connection.instanceFollowRedirects = false
        val location = connection.getHeaderField("Location")
        // The redirect, possibly changed by the caller, is handed to the receiver activity as a
        // VIEW intent, as the system would deliver it; on create it starts the management activity
        // again with the response.
        val receiver = Robolectric.buildActivity(RedirectUriReceiverActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(redirect(location)))).create()
        // Pausing, giving the new intent and resuming mirrors the management activity coming back
        // to the front with the response, which sets its result.
        management.pause().newIntent(shadowOf(receiver.get()).nextStartedActivity).resume()
        // The management activity's result code and data reach the original activity as the answer
        // to its request.
        shadowOf(activity).receiveResult(request, shadowOf(management.get()).resultCode, shadowOf(management.get()).resultIntent)
    }

    private fun signedIn(): OnboardingActivity {
        installBrowser()
        val onboarding = firstStart()
        // Skip on the first onboarding step starts sign-in.
        tap(onboarding, R.id.btn_skip)
        signIn(onboarding)
        // After a successful sign-in onboarding moves on to choosing sports.
        waitUntil { destination(onboarding) == R.id.select_sports }
        return onboarding
    }

    /** Explore as a guest: a new guest hasn't accepted the policy, so the consents sheet asks first. */
    private fun exploreAcceptingTheConsents(onboarding: OnboardingActivity) {
        // A new guest has not accepted the policy, so Explore opens the consents sheet as a child
        // of the NavHost.
        tap(onboarding, R.id.bt_explore_content)
        var sheet: MbConsentsSheetDialog? = null
        waitUntil { navHost(onboarding).childFragmentManager.fragments.filterIsInstance<MbConsentsSheetDialog>().firstOrNull()?.also { sheet = it } != null }
        // Submitting the sheet accepts the consents and lets exploring go on.
        sheet!!.requireView().findViewById<View>(R.id.btn_submit)!!.performClick()
    }

    @Test
    fun exploringAsAGuestAfterAcceptingTheConsentsOpensTheMainScreenAndTheNextStartSkipsOnboarding() {
        val onboarding = firstStart()
        exploreAcceptingTheConsents(onboarding)

        // Exploring ends onboarding by starting the main screen.
        val main = next(onboarding)
        assertEquals(MbMainActivity::class.java.name, main.component!!.className)
        // The main screen is actually run here; the later splash then goes straight to it, which
        // guestOnTheMainScreen reaches by setting the flag directly.
        Robolectric.buildActivity(MbMainActivity::class.java, main).setup()
        assertEquals(MbMainActivity::class.java.name, next(splash()).component!!.className)
    }

    @Test
    fun whereTheTenantAdmitsOnlyRegisteredUsersExploringLeadsToTheRegisteredUsersStepsNotTheMainScreen() {
        // Set before the first start, so the configuration the app loads carries the flag.
        server.setFeatureFlag("onlyRegisteredUsers", true)
        val onboarding = firstStart()
        exploreAcceptingTheConsents(onboarding)
        // Waits for onboarding to leave its first step, wherever it goes.
        waitUntil { destination(onboarding) != R.id.start_or_sign_in }

        assertEquals(R.id.select_sports, destination(onboarding))
        // No activity is started, so the main screen was never opened.
        assertNull(shadowOf(onboarding).nextStartedActivity)
    }

    /** The main screen after signing in, on the profile tab once its header shows the name [shown]. */
    private fun profileSignedIn(shown: String): MbMainActivity {
        // Built without an intent; the signed-in user comes from the state that signedIn stored.
        val main = Robolectric.buildActivity(MbMainActivity::class.java).setup().get()
        // Tabs are added once the screen's data arrives, so the test waits for the first one.
        waitUntil { main.findViewById<MbCustomTabLayout>(R.id.sliding_tabs)!!.tabCount > 0 }
        val tabs = main.findViewById<MbCustomTabLayout>(R.id.sliding_tabs)!!
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == main.getString(R.string.tab_profile) }.select()
        // Returns once the header shows the expected name, so tests can read it straight away.
        waitUntil { main.findViewById<TextView>(R.id.tv_user_name)?.text?.toString() == shown }
        return main
    }

    @Test
    fun loggingInThroughTheSignInPageLeavesARegisteredUserWhoseNameTheProfileShows() {
        signedIn()
        assertTrue(AppSettings.isLogged())

        val main = profileSignedIn("Sample Fan")
        assertEquals("Sample Fan", main.findViewById<TextView>(R.id.tv_user_name)!!.text.toString())
    }

    @Test
    fun aSignedInUserEditsTheNameAndTheProfileShowsIt() {
        signedIn()
        val main = profileSignedIn("Sample Fan")
        main.findViewById<View>(R.id.tv_edit_profile)!!.performClick()
        var name: EditText? = null
        // The field counts as ready only when it is filled with the user's current first name.
        waitUntil { main.findViewById<EditText>(R.id.et_name)?.takeIf { it.text.toString() == "Sample" }?.also { name = it } != null }
        // Only the first name changes; the header below is expected to show it together with the
        // unchanged last name.
        name!!.setText("Samuel")
        main.findViewById<View>(R.id.btn_save_profile)!!.performClick()

        val message = main.findViewById<TextView>(R.id.tv_edit_profile_message)!!
        // The message is empty until the save returns.
        waitUntil { message.text.isNotEmpty() }
        assertEquals(main.getString(R.string.edit_profile_saved), message.text.toString())
        // Going back closes the editor and shows the profile again with the saved name.
        main.onBackPressedDispatcher.onBackPressed()
        waitUntil { main.findViewById<TextView>(R.id.tv_user_name)?.text?.toString() == "Samuel Fan" }
        assertEquals("Samuel Fan", main.findViewById<TextView>(R.id.tv_user_name)!!.text.toString())
    }

    @Test
    fun aSignedInUserChoosesSportsAndATeamThatAreStored() {
        val onboarding = signedIn()
        // The app's own container, so the repositories read below are the ones the screens wrote
        // to.
        val container = AppContainer.of(app)
        val page = { navHost(onboarding).childFragmentManager.primaryNavigationFragment!!.requireView() }
        var sports: RecyclerView? = null
        // Waits until the sports list has drawn exactly its two rows; the first row is the one
        // chosen.
        waitUntil { page().findViewById<RecyclerView>(R.id.rv_countries)?.takeIf { it.childCount == 2 }?.also { sports = it } != null }
        sports!!.getChildAt(0).performClick()
        tap(onboarding, R.id.continue_button)
        // Continue moves to team selection only after a sport has been picked.
        waitUntil { destination(onboarding) == R.id.team_selector }

        var teams: RecyclerView? = null
        waitUntil { page().findViewById<RecyclerView>(R.id.rv_teams)?.takeIf { it.childCount > 0 }?.also { teams = it } != null }
        // Rows are read by their team_name text so a team is chosen by name rather than by
        // position.
        val names = (0 until teams!!.childCount).map { teams!!.getChildAt(it).findViewById<TextView>(R.id.team_name)?.text?.toString() }
        teams!!.getChildAt(names.indexOf("North FC")).performClick()
        // skip_banner finishes the team step, as the wait below checks.
        tap(onboarding, R.id.skip_banner)
        waitUntil { destination(onboarding) != R.id.team_selector }

        // Only the first sport row was chosen, and it is stored as the single sport.
        assertEquals(listOf("Football"), runBlocking { GetStoredSportsUseCase(container.sportsRepository).execute(Unit) }.map { it.name })
        assertEquals(listOf("North FC"), runBlocking { GetFavoriteTeamsUseCase(container.teamsRepository).execute(Unit) }.map { it.name })
    }

    @Test
    fun withoutTheServerTheTeamSelectorShowsTheErrorInsteadOfLoadingOnAndOn() {
        // The view model is made by the app's factory with no screen attached.
        val teams = AppContainer.of(app).viewModelFactory.create(MbTeamSelectorViewModel::class.java)
        // Stopped before loading starts, so the request for seasons fails.
        server.stop()
        teams.getSeasons()
        // Waits for the first state that the failed load publishes.
        waitUntil { teams.teamsState.value != null }

        // The state must be the error with some_error_exists, not a loading state left unchanged.
        assertEquals(TeamsState.Error(R.string.some_error_exists), teams.teamsState.value)
    }

    @Test
    fun aNewUsersPolicyStepStillEndsWhenTheirConsentsAreMissingOrEmpty() {
        // Both cases: null leaves setConsents uncalled, and an empty list sets consents with no
        // entries.
        for (consents in listOf(null, emptyList<Consent>())) {
            // A fresh view model for each case, so one case's state does not carry into the next.
            val flow = AppContainer.of(app).viewModelFactory.create(MbGuestSubscriptionsParentViewModel::class.java)
            val states = mutableListOf<GuestFlowStep?>()
            // Every published step is collected, including a null one.
            flow.state.observeForever { states += it }
            flow.newUser = true
            // Policy metadata with an empty email; only the policy id and version are given.
            flow.setPolicyMetadata(LegalConditionsBO(policyId = 1, policyVersion = 1, email = ""))
            consents?.let { flow.setConsents(it) }
            flow.acceptCurrentPolicy()
            waitUntil { states.isNotEmpty() }

            // The message names the case, so a failure shows whether consents were null or empty.
            assertTrue("consents $consents", states.firstOrNull() != null)
        }
    }

    @Test
    fun aRefusedCodeShowsTheSignInError() {
        installBrowser()
        val onboarding = firstStart()
        tap(onboarding, R.id.btn_skip)
        // Only the code parameter of the redirect changes; for example "…?code=abc&state=x"
        // becomes "…?code=refused&state=x".
        signIn(onboarding) { it.replace(Regex("code=[^&]+"), "code=refused") }

        var message: TextView? = null
        // snackbar_text is the Material library's text view inside a shown Snackbar.
        waitUntil { onboarding.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.also { message = it } != null }
        assertEquals(onboarding.getString(R.string.some_error_exists), message!!.text.toString())
        // A failed exchange must leave the user logged out.
        assertTrue(!AppSettings.isLogged())
    }

    /** A start after onboarding, as the splash's guest, with a browser to sign in: the main screen and its tabs. */
    private fun guestOnTheMainScreen(): ActivityController<MbMainActivity> {
        installBrowser()
        // The store is initialised before the flag is written to it.
        SharedPreferencesStore.init(app)
        // With the main screen marked as opened, the splash skips onboarding and starts the main
        // screen as a guest.
        SharedPreferencesStore.setMainScreenOpened(true)
        val main = Robolectric.buildActivity(MbMainActivity::class.java, next(splash())).setup()
        // Returns once the tabs exist, so callers can select one at once.
        waitUntil { main.get().findViewById<MbCustomTabLayout>(R.id.sliding_tabs)!!.tabCount > 0 }
        return main
    }

    @Test
    fun aGuestOpeningTheProfileIsAskedToSignUpAndReachesTheProfileByGoingBackOrCancelling() {
        val controller = guestOnTheMainScreen()
        val main = controller.get()
        val tabs = main.findViewById<MbCustomTabLayout>(R.id.sliding_tabs)!!
        val profileTab = (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == main.getString(R.string.tab_profile) }
        val signUp = { activity: MbMainActivity -> activity.supportFragmentManager.fragments.filterIsInstance<MbGuestSubscriptionsParentFragment>().firstOrNull() }
        profileTab.select()
        // Selecting the profile as a guest shows the sign-up fragment and starts sign-in for a
        // result.
        waitUntil { shadowOf(main).nextStartedActivityForResult != null }
        assertTrue(signUp(main) != null)

        // Back closes the sign-up fragment and leaves the profile tab selected.
        main.onBackPressedDispatcher.onBackPressed()
        waitUntil { signUp(main) == null }
        assertNull(signUp(main))
        assertTrue(profileTab.isSelected)

        // Asked again on the next visit; cancelled in the browser, the sign-up ends on the profile.
        tabs.getTabAt(0)!!.select()
        // Moving away and back again makes the profile ask a second time.
        profileTab.select()
        var request: Intent? = null
        waitUntil { shadowOf(main).nextStartedActivityForResult?.also { request = it.intent } != null }
        // Answers the sign-in request as cancelled, as a browser closed by the user would.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null)
        var profile: Intent? = null
        waitUntil {
            // Drains the started intents and keeps the first that restarts the main screen; any
            // others taken before it are dropped.
            generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component!!.className == MbMainActivity::class.java.name }
                ?.also { profile = it } != null
        }
        // The restart finished this screen (finishAffinity); Robolectric leaves that to the test.
        controller.pause().stop().destroy()
        // The restarted main screen is built from the restart intent, which carries what is needed
        // to open it on the profile.
        val again = Robolectric.buildActivity(MbMainActivity::class.java, profile).setup().get()
        // Idles the full polling time so tabs and the selected one settle.
        waitUntil { false }

        val againTabs = again.findViewById<MbCustomTabLayout>(R.id.sliding_tabs)!!
        assertEquals(main.getString(R.string.tab_profile), againTabs.getTabAt(againTabs.selectedTabPosition)!!.text)
        // After the restart the sign-up fragment is not shown again.
        assertNull(signUp(again))
    }

    @Test
    fun fromALockedVideoASubscribedGuestLogsInThroughTheGuestFlowAndGoesHomeSignedIn() {
        // The account the sign-in page signs in (the stand-in's default user) holds Premium.
        server.grantPurchase("fan-1", "sub-premium")
        val main = guestOnTheMainScreen().get()
        val tabs = main.findViewById<MbCustomTabLayout>(R.id.sliding_tabs)!!
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == main.getString(R.string.tab_explore) }.select()
        var channels: RecyclerView? = null
        // Waits until the explorer list has drawn at least five rows, so the row searched for
        // below is among them.
        waitUntil {
            main.supportFragmentManager.fragments.filterIsInstance<MbExplorerFragment>().firstOrNull()?.view
                ?.findViewById<RecyclerView>(R.id.sports_recycler)?.takeIf { it.childCount >= 5 }?.also { channels = it } != null
        }
        // "Canal premium" needs a subscription, so the guest is asked to subscribe or log in.
        (0 until channels!!.childCount).map { channels!!.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.row_title)?.text?.toString() == "Canal premium" }.performClick()
        var sheet: MbSubscriptionGuestSheetDialog? = null
        waitUntil { main.supportFragmentManager.fragments.filterIsInstance<MbSubscriptionGuestSheetDialog>().firstOrNull()?.also { sheet = it } != null }
        // Log in on the guest sheet starts the sign-in that signIn completes.
        sheet!!.requireView().findViewById<View>(R.id.btn_bottomsheet_subscriptions_log_in)!!.performClick()

        signIn(main)

        // A subscriber needs no offer: the guest flow ends on home, signed in.
        val started = mutableListOf<String>()
        // Each poll drains the started intents, so their class names are gathered across polls
        // rather than read once.
        waitUntil {
            started += generateSequence { shadowOf(main).nextStartedActivity }.map { it.component!!.className }
            MbMainActivity::class.java.name in started
        }
        assertTrue(MbMainActivity::class.java.name in started)
        // The guest flow must leave the user logged in.
        assertTrue(AppSettings.isLogged())
    }
}
