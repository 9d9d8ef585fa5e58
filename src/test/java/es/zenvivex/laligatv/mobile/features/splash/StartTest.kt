/*
 * Starts the app from its launcher intent through MbSplashActivity into onboarding or
 * MbMainActivity against a StubServer. It then checks the tabs, profile, search, schedules,
 * player, deep links and sheets. Most tests start a server inline and pass it to startMain, which
 * records it for stopServer, marks the main screen as already opened and follows the intent the
 * splash started. Every interaction is followed by settle, because content arrives from background
 * loads posted back to the main looper, and helpers find lists and rows by their visible text
 * rather than by position.
 */
package es.zenvivex.laligatv.mobile.features.splash

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import es.zenvivex.laligatv.mobile.features.player.MbVideoPlayerFragment
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatv.mobile.core.AppContainer
import es.zenvivex.laligatv.mobile.features.main.MbCustomTabLayout
import es.zenvivex.laligatv.mobile.features.main.MbExplorerFragment
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbProfileFragment
import es.zenvivex.laligatv.mobile.features.main.tabs.schedules.MbSchedulesFragment
import es.zenvivex.laligatv.mobile.features.otherdevices.MbOtherDevicesFragment
import es.zenvivex.laligatv.mobile.features.search.MbSearchFragment
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import es.zenvivex.laligatv.mobile.features.sheet.MbConsentsSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.updateSheet.MbUpdateSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbGeoblockedSheetDialog
import es.zenvivex.laligatv.mobile.features.scheduled.MbScheduledVideoFragment
import es.zenvivex.laligatvott.domain.model.VideoBO
import common.SchedulesAdapter
import utils.DateFormatter
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import es.zenvivex.laligatv.mobile.features.scheduled.MbScheduledVideoViewModel
import es.zenvivex.laligatv.mobile.features.sheet.MbChromecastAudioSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbPlatformLicenseSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbRegistrationScreenDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbSelectorAudioSheetDialog
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import preferences.SharedPreferencesStore
import stubs.server.StubServer

/** The app started from its launcher, as a device starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Set by startMain or directly by a test; withoutTheServerTheNetworkErrorShows leaves it null,
     * so stopServer does nothing.
     */
    private var server: StubServer? = null

    /** Notifications allowed already, so the splash doesn't stop to ask. */
    @Before
    fun allowNotifications() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun stopServer() {
        server?.stop()
    }

    /**
     * Runs the activity through its whole setup and then settles, so callers get a screen whose
     * first loads have finished.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get().also { settle() }

    private fun settle() = repeat(60) {
        // Sixty rounds of idling plus a 50 ms real sleep give background work about three seconds
        // to post its results to the main thread.
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }

    private fun launchSplash(link: Uri? = null): MbSplashActivity {
        val app = RuntimeEnvironment.getApplication()
        // This is the launcher's own intent for the package, so the splash sees an ordinary start;
        // setData with null adds no link.
        return start(MbSplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!.setData(link))
    }

    /** Follows the splash to the screen it starts. */
    private fun next(splash: Activity): Intent = shadowOf(splash).nextStartedActivity!!

    /** A start after onboarding, followed to the main screen. */
    private fun startMain(server: StubServer, link: Uri? = null): MbMainActivity {
        // Recorded so stopServer ends it, since tests pass the server in without keeping it.
        this.server = server
        SharedPreferencesStore.init(RuntimeEnvironment.getApplication())
        // Without this flag the splash goes to onboarding, as the first-start test expects.
        SharedPreferencesStore.setMainScreenOpened(true)
        return start(MbMainActivity::class.java, next(launchSplash(link)))
    }

    /** The home list (the view pager is a RecyclerView too). */
    private fun homeList(view: View): RecyclerView? =
        if (view is RecyclerView && view.childCount > 0 && view.parent !is ViewPager2) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { homeList(group.getChildAt(it)) } }

    @Test
    fun firstStartCreatesGuestAndOpensOnboarding() {
        // Fresh preferences carry no opened-main-screen flag, so after creating a guest the splash
        // must start onboarding.
        server = StubServer.start(8089)
        val splash = launchSplash()

        assertEquals(OnboardingActivity::class.java.name, next(splash).component!!.className)
        assertTrue(AppContainer.of(splash).userLocalDataSource.getCurrentUser()!!.getGuestToken().isNotEmpty())
    }

    @Test
    fun startAfterOnboardingOpensMainWithTheTabs() {
        val main = startMain(StubServer.start(8089))

        val tabs = main.findViewById<MbCustomTabLayout>(R.id.sliding_tabs)!!
        // The stand-in tenant turns every tab on.
        assertEquals(7, tabs.tabCount)
        assertEquals(main.getString(R.string.tab_home), tabs.getTabAt(0)!!.text)
    }

    @Test
    fun withoutTheServerTheNetworkErrorShows() {
        // No server runs, so the splash's first request fails, and the latest dialog must carry
        // the network error text.
        val splash = launchSplash()

        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(splash.getString(R.string.error_network), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun aConfigurationAskingForANewerVersionShowsTheUpdateSheet() {
        // The configuration asks for app version 99.0, which the test expects to be newer than the
        // app's, so the update sheet must appear on the main screen.
        val main = startMain(StubServer.start(8089).apply { requireAppVersion("99.0") })

        assertTrue(main.supportFragmentManager.fragments.any { it is MbUpdateSheetDialog })
    }

    @Test
    fun theHomeTabListsTheHomeContainersVideos() {
        val main = startMain(StubServer.start(8089))

        // homeList searches the whole window depth first, skips the view pager's own list and
        // returns the first non-empty RecyclerView it finds.
        val firstRow = homeList(main.window.decorView)!!.getChildAt(0)
        assertEquals("Directo: Norte contra Sur", firstRow.findViewById<TextView>(R.id.row_title)!!.text.toString())
    }

    @Test
    fun tappingAVideoOnHomeOpensThePlayer() {
        val main = startMain(StubServer.start(8089))

        // The second row of the home list is tapped and must open the player fragment.
        homeList(main.window.decorView)!!.getChildAt(1).performClick()
        settle()

        assertTrue(main.supportFragmentManager.fragments.any { it is MbVideoPlayerFragment })
    }

    @Test
    fun backOnTheHomeTabClosesThePlayer() {
        val main = startMain(StubServer.start(8089))
        homeList(main.window.decorView)!!.getChildAt(1).performClick()
        settle()
        val player = main.supportFragmentManager.fragments.filterIsInstance<MbVideoPlayerFragment>().single()

        // Hidden controls come back first; then back closes the player.
        if (!player.isControlsVisible()) main.onBackPressedDispatcher.onBackPressed()
        // This back closes the player, while isFinishing checked below shows the activity keeps
        // running.
        main.onBackPressedDispatcher.onBackPressed()
        settle()

        assertTrue(main.supportFragmentManager.fragments.none { it is MbVideoPlayerFragment })
        assertFalse(main.isFinishing)
    }

    @Test
    fun theRatingIsAskedOnceWhenDueAndAnotherVisitOfHomeShowsNoPrompt() {
        val preferences = AppContainer.of(RuntimeEnvironment.getApplication()).accountPreferences
        // Three initialize calls happen before the start; the test relies on them to make the
        // rating due on this start.
        repeat(3) { preferences.initialize() }
        val main = startMain(StubServer.start(8089))
        // Home is left for explore and shown again twice; after both visits the rating must be
        // recorded and no prompt left.
        repeat(2) {
            openTab<MbExplorerFragment>(main, R.string.tab_explore)
            selectTab(main, R.string.tab_home)
        }

        assertTrue(preferences.isRated())
        // The prompt sits in a top-level fragment's child manager under rate_prompt, so every one
        // of those managers is searched.
        assertTrue(main.supportFragmentManager.fragments.none { it.childFragmentManager.findFragmentByTag("rate_prompt") != null })
    }

    /** Shows the tab named by title. */
    private fun selectTab(main: MbMainActivity, title: Int) {
        val tabs = main.findViewById<MbCustomTabLayout>(R.id.sliding_tabs)!!
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == main.getString(title) }.select()
        settle()
    }

    /** Shows the tab named by title and gives its page. */
    private inline fun <reified T> openTab(main: MbMainActivity, title: Int): T {
        selectTab(main, title)
        // single throws unless the selected tab left exactly one page of type T on the manager.
        return main.supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    private fun openProfile(main: MbMainActivity): MbProfileFragment = openTab(main, R.string.tab_profile)

    /**
     * Every row of the profile lists is expected to be a plain TextView; the cast throws
     * otherwise.
     */
    private fun rowTexts(list: RecyclerView): List<String> =
        (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

    /** On a short screen the settings list starts below its end: every row is laid out all the same. */
    @Test
    @Config(qualifiers = "h360dp")
    fun theProfileListsTheSectionsTheTenantTurnsOnAndOpensThem() {
        val main = startMain(StubServer.start(8089))
        val profile = openProfile(main)

        val account = profile.requireView().findViewById<RecyclerView>(R.id.rv_account_profile)!!
        val settings = profile.requireView().findViewById<RecyclerView>(R.id.rv_settings_profile)!!
        // The stand-in tenant shows no ads and has no privacy center; this is not a production build.
        assertEquals(listOf("Recommended content", "My channel", "Other devices", "Help", "Debug"), rowTexts(account))
        // A guest has no subscription, so the offer shows instead of the subscription, and no
        // pay-per-view purchase, so no invoices.
        assertEquals(listOf("Subscribe", "Notifications", "Country", "Consents"), rowTexts(settings))

        // The third account row, Other devices, must open MbOtherDevicesFragment inside the
        // profile's child manager.
        account.getChildAt(2).performClick()
        settle()
        val devices = profile.childFragmentManager.fragments.filterIsInstance<MbOtherDevicesFragment>().single()
        // The devices page's root view is itself the list, and it must list the other device kinds
        // in this order.
        assertEquals(listOf("Smart TV", "Web"), rowTexts(devices.requireView() as RecyclerView))
    }

    @Test
    fun aProfileSectionsLinkOpensThatSection() {
        // A profile link must open the profile tab with its devices section already shown, with no
        // taps.
        val main = startMain(StubServer.start(8089), Uri.parse("https://www.streaming.example/profile/devices"))

        val profile = main.supportFragmentManager.fragments.filterIsInstance<MbProfileFragment>().single()
        assertTrue(profile.childFragmentManager.fragments.any { it is MbOtherDevicesFragment })
    }

    @Test
    fun aVideoLinkOpensThePlayerOnThatVideo() {
        // A link to v-vod-2 must open the player directly on that video, recognised by its title.
        val main = startMain(StubServer.start(8089), Uri.parse("https://www.streaming.example/video/v-vod-2"))

        val player = main.supportFragmentManager.fragments.filterIsInstance<MbVideoPlayerFragment>().single()
        assertEquals("Goles de la copa", player.requireView().findViewById<TextView>(R.id.tv_video_title)!!.text.toString())
    }

    @Test
    fun aGeoblockedVideoShowsTheGeoblockSheet() {
        // The stand-in's data marks the coach interview as geoblocked.
        val main = startMain(StubServer.start(8089), Uri.parse("https://www.streaming.example/video/v-int-1"))

        // single requires exactly one geoblock sheet on the main manager.
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<MbGeoblockedSheetDialog>().single()
        assertEquals("This content isn't available in your country",
            sheet.requireView().findViewById<TextView>(R.id.geo_blocked_text)!!.text.toString())
    }

    @Test
    fun loggingOutFromTheProfileReturnsToOnboarding() {
        val main = startMain(StubServer.start(8089))
        val profile = openProfile(main)

        // Logout first asks for confirmation in an AlertDialog, and the positive button confirms
        // it.
        profile.requireView().findViewById<View>(R.id.tv_logout)!!.performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        settle()

        // The main screen starts onboarding; that intent is read back from the shadow and started
        // by hand.
        val onboarding = shadowOf(main).nextStartedActivity!!
        assertEquals(OnboardingActivity::class.java.name, onboarding.component!!.className)
        // Onboarding starts again on its welcome screen.
        assertTrue(start(OnboardingActivity::class.java, onboarding).findViewById<View>(R.id.bt_explore_content)!!.isShown)
    }

    @Test
    fun typingInTheSearchTabListsTheMatchingVideos() {
        val main = startMain(StubServer.start(8089))
        val search = openTab<MbSearchFragment>(main, R.string.tab_search).requireView()

        // Setting the text starts the search, and settle waits for the results.
        search.findViewById<EditText>(R.id.search_edit_text)!!.setText("Baloncesto")
        settle()

        val results = search.findViewById<RecyclerView>(R.id.search_results)!!
        // Exactly the two matches must appear, in this order, and nothing else.
        assertEquals(
            listOf("Baloncesto: mejores jugadas", "Baloncesto: final completa"),
            (0 until results.childCount).map { results.getChildAt(it).findViewById<TextView>(R.id.row_title)!!.text.toString() }
        )
    }

    @Test
    fun aSearchLinkOpensTheSearchTabWithItsText() {
        // The link's last path segment becomes the search field's text.
        val main = startMain(StubServer.start(8089), Uri.parse("https://www.streaming.example/search/Baloncesto"))

        val search = main.supportFragmentManager.fragments.filterIsInstance<MbSearchFragment>().single().requireView()
        assertEquals("Baloncesto", search.findViewById<EditText>(R.id.search_edit_text)!!.text.toString())
    }

    @Test
    fun theExploreTabListsTheChannelsPagesItemsFreeOnesFirstAndPlaysOne() {
        val main = startMain(StubServer.start(8089))
        val explore = openTab<MbExplorerFragment>(main, R.string.tab_explore)
        val list = explore.requireView().findViewById<RecyclerView>(R.id.sports_recycler)!!
        // Section headers are plain TextViews and channel rows carry a row_title; children with
        // neither are dropped.
        val texts = (0 until list.childCount).map { list.getChildAt(it) }
            .mapNotNull { (it as? TextView ?: it.findViewById<TextView>(R.id.row_title))?.text?.toString() }
        // The free channel is featured; the one that needs a subscription is among the others.
        assertEquals(listOf("Featured channels", "Canal deportes 24h", "Other channels", "Canal premium"), texts)

        // Child 1 is the featured free channel, and tapping it must open the player.
        list.getChildAt(1).performClick()
        settle()
        assertTrue(main.supportFragmentManager.fragments.any { it is MbVideoPlayerFragment })
    }

    @Test
    fun theSchedulesTabListsTheLivesPageByDayWithDateLabels() {
        val main = startMain(StubServer.start(8089))
        val schedules = openTab<MbSchedulesFragment>(main, R.string.tab_schedules)
        val list = schedules.requireView().findViewById<RecyclerView>(R.id.schedules_rv)!!
        // Only laid-out rows are read; label rows have no schedule_title, so mapNotNull drops
        // them.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Directo: Norte contra Sur", "Copa: Este contra Oeste"),
            rows.mapNotNull { it.findViewById<TextView>(R.id.schedule_title)?.text?.toString() }.take(2))
        // Each later day starts with its label: three videos on three days, two labels.
        assertTrue((rows[1] as TextView).text.startsWith("Tomorrow"))
        assertEquals(5, list.adapter!!.itemCount)
    }

    /** The schedules tab's row of the cup match, tomorrow's upcoming live. */
    private fun cupRow(list: RecyclerView): View =
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.schedule_title)?.text == "Copa: Este contra Oeste" }

    @Test
    fun anAlertSetOnTheSchedulesTabStaysTickedAfterARefresh() {
        val main = startMain(StubServer.start(8089))
        val schedules = openTab<MbSchedulesFragment>(main, R.string.tab_schedules)
        val list = schedules.requireView().findViewById<RecyclerView>(R.id.schedules_rv)!!
        // Ticks the cup row's alert; settle lets any work the tap starts finish before the tab is
        // left.
        cupRow(list).findViewById<CheckBox>(R.id.schedule_alert)!!.performClick()
        settle()

        // Leaving the tab and coming back loads the schedule again from the server.
        openTab<MbProfileFragment>(main, R.string.tab_profile)
        // Coming back builds the list again, so the tick must come from the reloaded data.
        val again = openTab<MbSchedulesFragment>(main, R.string.tab_schedules).requireView()

        assertTrue(cupRow(again.findViewById(R.id.schedules_rv)!!).findViewById<CheckBox>(R.id.schedule_alert)!!.isChecked)
    }

    @Test
    fun theScheduledDetailShowsWhenTheEventEnds() {
        val main = startMain(StubServer.start(8089))
        val schedules = openTab<MbSchedulesFragment>(main, R.string.tab_schedules)
        val list = schedules.requireView().findViewById<RecyclerView>(R.id.schedules_rv)!!
        val row = cupRow(list)
        // The row's VideoBO is read from the adapter, so the expected times come from the same
        // data the row shows.
        val video = (list.adapter as SchedulesAdapter).getItem(list.getChildAdapterPosition(row)) as VideoBO
        row.performClick()
        settle()

        val detail = main.supportFragmentManager.fragments.filterIsInstance<MbScheduledVideoFragment>().single().requireView()
        // The cup match starts tomorrow and lasts two hours.
        assertEquals(DateFormatter.formatTime(video.liveDuration.end), detail.findViewById<TextView>(R.id.tv_end_time)!!.text.toString())
        // Start and end differ, so this check proves the label shows the end and not the start.
        assertNotEquals(DateFormatter.formatTime(video.liveDuration.start), detail.findViewById<TextView>(R.id.tv_end_time)!!.text.toString())
    }

    @Test
    fun theConsentsSheetAtTheStartListsEachConsentOnceAndSelectAllAcceptsThem() {
        val main = startMain(StubServer.start(8089))
        // The consents sheet is a child of a top-level fragment, so all child managers are
        // searched and exactly one sheet is required.
        val sheet = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<MbConsentsSheetDialog>().single()
        // The stand-in's two consents and the legal conditions, each once.
        assertEquals(3, sheet.consents.size)
        // There are as many distinct keys as consents, so none is listed twice.
        assertEquals(3, sheet.consents.map { it.key }.toSet().size)

        val selectAll = sheet.requireView().findViewById<CheckBox>(R.id.cb_select_all)!!
        // One tap on select all must tick the box itself and mark every consent accepted.
        selectAll.performClick()
        settle()
        assertTrue(selectAll.isChecked)
        assertTrue(sheet.consents.all { it.accepted })
    }

    @Test
    fun theUpdateSheetOpensTheStoreOnceForATapAlsoWhenItsViewIsBuiltAgain() {
        val main = startMain(StubServer.start(8089).apply { requireAppVersion("99.0") })
        val manager = main.supportFragmentManager
        val sheet = manager.fragments.filterIsInstance<MbUpdateSheetDialog>().first()
        // The tap must open the store once; detaching and attaching then rebuilds the view, which
        // must not open it again.
        sheet.requireView().findViewById<View>(R.id.update_button)!!.performClick()
        settle()

        // Taken off and put back, the sheet builds its view again.
        manager.beginTransaction().detach(sheet).commitNow()
        manager.beginTransaction().attach(sheet).commitNow()
        settle()

        // generateSequence drains every intent the activity started, until it returns null;
        // exactly one may be a VIEW intent for the store's host.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        assertEquals(1, started.count { it.action == Intent.ACTION_VIEW && it.data?.host == "play.google.com" })
    }

    /**
     * After a rotation the system builds an open sheet again through its no-argument constructor:
     * the registration and platform sheets come back, the audio sheets, whose tracks came from the
     * player, close.
     */
    @Test
    fun sheetsTheSystemBuildsAgainComeBackOrCloseWithoutCrashing() {
        val main = startMain(StubServer.start(8089))
        val manager = main.supportFragmentManager
        // Instantiating through the fragment factory uses the no-argument constructor, as the
        // system does on rebuild; showing the sheet under its class name lets the lookup find one
        // that stayed.
        fun rebuilt(type: Class<out DialogFragment>): DialogFragment? {
            (manager.fragmentFactory.instantiate(main.classLoader, type.name) as DialogFragment).show(manager, type.name)
            settle()
            return manager.findFragmentByTag(type.name) as DialogFragment?
        }

        assertNotNull(rebuilt(MbRegistrationScreenDialog::class.java))
        assertNotNull(rebuilt(MbPlatformLicenseSheetDialog::class.java))
        // null means the audio sheet dismissed itself after being rebuilt without tracks.
        assertNull(rebuilt(MbSelectorAudioSheetDialog::class.java))
        assertNull(rebuilt(MbChromecastAudioSheetDialog::class.java))
    }

    @Test
    fun theScheduledDetailListsEachRelatedVideoOfTheLastSelectedVideoOnce() {
        val main = startMain(StubServer.start(8089))
        val schedules = openTab<MbSchedulesFragment>(main, R.string.tab_schedules)
        val list = schedules.requireView().findViewById<RecyclerView>(R.id.schedules_rv)!!
        // Today's live, the first row.
        val live = (list.adapter as SchedulesAdapter).getItem(0) as VideoBO
        // The cup match is opened first and the live is selected after it, so the detail's lists
        // must follow only the last selection.
        cupRow(list).performClick()
        settle()
        val detail = main.supportFragmentManager.fragments.filterIsInstance<MbScheduledVideoFragment>().single()
        val viewModel = ViewModelProvider(detail).get(MbScheduledVideoViewModel::class.java)

        viewModel.selectVideo(live, main)
        settle()

        assertTrue(viewModel.playlist.isNotEmpty())
        // The playlist must equal the related videos exactly, with no entry left over from the cup
        // match and none doubled.
        assertEquals(viewModel.relatedVideos, viewModel.playlist)
    }

    @Test
    fun aGuestWhoseLegalNoticeIsStillDueIsAskedForTheLeagueConsentAtTheStart() {
        val app = RuntimeEnvironment.getApplication()
        val preferences = AppContainer.of(app).accountPreferences
        // The policy was applied on an earlier start, so this start goes to the guest check.
        preferences.setLegalPending(false)
        SharedPreferencesStore.init(app)
        SharedPreferencesStore.markLegalPolicyApplied()
        val main = startMain(StubServer.start(8089))

        // The league consent prompt is a child fragment tagged accept_prompt, and showing it must
        // also clear the legal-required flag.
        assertTrue(main.supportFragmentManager.fragments.any { it.childFragmentManager.findFragmentByTag("accept_prompt") != null })
        assertFalse(preferences.isLegalRequired())
    }

    @Test
    fun theExploreTabDropsItsLoaderWhenTheChannelsCannotLoad() {
        val main = startMain(StubServer.start(8089))
        // Stopping the server after the start makes only the explore tab's channel load fail.
        server!!.stop()
        val explore = openTab<MbExplorerFragment>(main, R.string.tab_explore)
        // A new server is started after the tab has tried to load, and it is kept in the field for
        // stopServer.
        server = StubServer.start(8089)

        // The loader must be hidden after the failed load instead of staying up.
        assertEquals(View.GONE, explore.requireView().findViewById<View>(R.id.loading_view)!!.visibility)
    }
}
