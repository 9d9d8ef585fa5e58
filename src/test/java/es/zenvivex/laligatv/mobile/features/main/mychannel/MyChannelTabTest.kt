package es.zenvivex.laligatv.mobile.features.main.mychannel

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatv.mobile.features.main.MbContainerFragment
import es.zenvivex.laligatv.mobile.features.main.MbCustomTabLayout
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.main.tabs.schedules.MbSchedulesFragment
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.MbVideoInteractionSheetDialog
import es.zenvivex.laligatv.mobile.features.splash.MbSplashActivity
import es.zenvivex.laligatvott.domain.model.ContainerBO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import preferences.SharedPreferencesStore
import stubs.server.StubServer

/**
 * My channel on the main screen, filled from the video sheet and the schedules tab, and the leagues
 * tab, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class MyChannelTabTest {

    private lateinit var server: StubServer
    private lateinit var main: MbMainActivity

    @Before
    fun startMain() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        server = StubServer.start(8089)
        SharedPreferencesStore.init(app)
        SharedPreferencesStore.setMainScreenOpened(true)
        val splash = Robolectric.buildActivity(MbSplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        settle()
        main = Robolectric.buildActivity(MbMainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        settle()
    }

    @After
    fun stopServer() = server.stop()

    private fun settle() = repeat(60) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }

    private fun openTab(title: Int) {
        val tabs = main.findViewById<MbCustomTabLayout>(R.id.sliding_tabs)!!
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == main.getString(title) }.select()
        settle()
    }

    /** My channel's rows as shown: rail titles and video titles, or nothing when its empty state shows. */
    private fun myChannel(): List<String> {
        openTab(R.string.tab_my_channel)
        val view = main.supportFragmentManager.fragments.filterIsInstance<MbMyChannelFragment>().single().requireView()
        val list = view.findViewById<RecyclerView>(R.id.my_channel_rv)!!
        if (list.visibility != View.VISIBLE) return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it) }
            .map { (it as? TextView ?: it.findViewById(R.id.row_title)!!).text.toString() }
    }

    private fun homeList(view: View): RecyclerView? =
        if (view is RecyclerView && view.childCount > 0 && view.parent !is ViewPager2) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { homeList(group.getChildAt(it)) } }

    /** Opens the sheet from the star of the home's second video and taps its favourite button. */
    private fun tapFavouriteInTheSheet() {
        openTab(R.string.tab_home)
        homeList(main.window.decorView)!!.getChildAt(1).findViewById<View>(R.id.row_favourite)!!.performClick()
        settle()
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<MbVideoInteractionSheetDialog>().single()
        sheet.requireView().findViewById<View>(R.id.ll_add_favorite)!!.performClick()
        settle()
        sheet.dismiss()
        settle()
    }

    @Test
    fun aFavouriteFromTheVideoSheetShowsInMyChannelUntilItIsRemoved() {
        assertEquals(emptyList<String>(), myChannel())

        tapFavouriteInTheSheet()
        assertEquals(listOf("Favourites", "Resumen de la jornada 1"), myChannel())

        tapFavouriteInTheSheet()
        assertEquals(emptyList<String>(), myChannel())
    }

    @Test
    fun anAlertSetInTheSchedulesTabShowsInMyChannelsScheduledRail() {
        openTab(R.string.tab_schedules)
        val list = main.supportFragmentManager.fragments.filterIsInstance<MbSchedulesFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.schedules_rv)!!
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.schedule_title)?.text == "Copa: Este contra Oeste" }
            .findViewById<View>(R.id.schedule_alert)!!.performClick()
        settle()

        assertEquals(listOf("Alerts", "Copa: Este contra Oeste"), myChannel())
    }

    @Test
    fun theLeaguesTabShowsTheLeaguesPageTheConfigurationNames() {
        openTab(R.string.tab_leagues)
        val leagues = main.supportFragmentManager.fragments.filterIsInstance<MbContainerFragment>()
            .single { (it.requireArguments().getSerializable("container") as ContainerBO).id == "page-leagues" }
        val list = homeList(leagues.requireView())!!
        assertEquals(listOf("Liga", "Baloncesto"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.row_title)!!.text.toString() })
    }

    @Test
    fun theLeaguesTabShowsItsEmptyStateWhenThePageCannotLoad() {
        server.stop()
        openTab(R.string.tab_leagues)
        server = StubServer.start(8089)

        val leagues = main.supportFragmentManager.fragments.filterIsInstance<MbContainerFragment>()
            .single { (it.requireArguments().getSerializable("container") as ContainerBO).id == "page-leagues" }
        assertTrue(leagues.requireView().findViewById<View>(R.id.container_empty_view)!!.isShown)
    }
}
