/*
 * Robolectric tests that show onboarding fragments inside an OnboardingActivity and work against a
 * local StubServer on port 8089. Before each test, a guest is created and the configuration is
 * fetched. Each test then clicks through the screens. It checks both the names the lists render
 * and what the repositories stored. Loading is asynchronous, so every step polls with waitUntil
 * before it asserts.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.profile

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatv.mobile.core.AppContainer
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbSelectSportsFragment
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbTeamSelectorFragment
import es.zenvivex.laligatvott.domain.usecase.configuration.FetchConfigurationUseCase
import es.zenvivex.laligatvott.domain.usecase.guest.CreateGuestUseCase
import favoriteteams.GetFavoriteTeamsUseCase
import gi.GetStoredSportsUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer

/** The favourite sports and teams, picked from the profile's recommended content, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class RecommendedContentTest {

    /**
     * Started in startAsGuest and stopped in stopServer, so each test gets its own server and port
     * 8089 is free again for the next test.
     */
    private lateinit var server: StubServer
    /**
     * Resolved again on every access rather than kept in a field.
     */
    private val container get() = AppContainer.of(RuntimeEnvironment.getApplication())

    @Before
    fun startAsGuest() = runBlocking {
        server = StubServer.start(8089)
        // The guest must exist first, because the configuration fetch on the next line takes its
        // token.
        val guest = CreateGuestUseCase(container.guestRepository).execute(Unit)
        FetchConfigurationUseCase(container.configurationRepository).execute(guest.token)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /**
     * Polls at most 100 times, running pending main-looper tasks and then sleeping 50 ms, so it
     * gives up after about 5 seconds. It never fails by itself; a timeout surfaces as the
     * assertion that follows.
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /**
     * commitNow makes the fragment's view exist when this returns, so callers can use requireView
     * at once.
     */
    private fun show(fragment: Fragment) {
        Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().replace(R.id.onboarding_container, fragment).commitNow()
    }

    /**
     * Reads only the rows the RecyclerView has laid out. A row is either a TextView itself or
     * holds a team_name view.
     */
    private fun names(list: RecyclerView): List<String> = (0 until list.childCount).map {
        val row = list.getChildAt(it)
        ((row as? TextView) ?: row.findViewById(R.id.team_name)!!).text.toString()
    }

    @Test
    fun theSportsRowOpensTheServersSportsAndAPickBecomesAFavourite() {
        val content = MbRecommendedContentFragment()
        show(content)
        val sportsRow = content.requireView().findViewById<View>(R.id.item_rv_competitions)!!.findViewById<View>(R.id.item_rv)!!
        // Clicking before a listener is attached would do nothing, so the test waits for one.
        waitUntil { sportsRow.hasOnClickListeners() }
        sportsRow.performClick()
        waitUntil { content.childFragmentManager.fragments.isNotEmpty() }
        // single() fails if anything other than exactly one child fragment is open.
        val selector = content.childFragmentManager.fragments.single() as MbSelectSportsFragment
        val sports = selector.requireView().findViewById<RecyclerView>(R.id.rv_countries)!!
        waitUntil { sports.childCount == 2 }
        assertEquals(listOf("Football", "Basketball"), names(sports))

        sports.getChildAt(0).performClick()
        selector.requireView().findViewById<View>(R.id.continue_button)!!.performClick()
        waitUntil { content.childFragmentManager.fragments.isEmpty() }

        // Reads the stored sports back through the use case, so the pick is checked beyond what
        // the screen shows.
        assertEquals(listOf("Football"), runBlocking { GetStoredSportsUseCase(container.sportsRepository).execute(Unit) }.map { it.name })
        val followed = content.requireView().findViewById<View>(R.id.item_rv_competitions)!!.findViewById<RecyclerView>(R.id.recycler_view)!!
        waitUntil { followed.childCount == 1 }
        assertEquals(listOf("Football"), names(followed))
    }

    @Test
    fun theTeamSelectorListsTheCompetitionsTeamsAndStoresAPick() {
        val selector = MbTeamSelectorFragment()
        show(selector)
        val teams = selector.requireView().findViewById<RecyclerView>(R.id.rv_teams)!!
        // The 10 rows mix competition names with team names, as the expected list shows.
        waitUntil { teams.childCount == 10 }
        assertTrue(names(teams).containsAll(listOf("National League", "North FC", "West FC", "Basketball League", "Dunk BC")))

        // The row is found by its name, so the test does not depend on row order.
        teams.getChildAt(names(teams).indexOf("North FC")).performClick()
        selector.requireView().findViewById<View>(R.id.skip_banner)!!.performClick()
        waitUntil { runBlocking { GetFavoriteTeamsUseCase(container.teamsRepository).execute(Unit) }.isNotEmpty() }

        assertEquals(listOf("North FC"), runBlocking { GetFavoriteTeamsUseCase(container.teamsRepository).execute(Unit) }.map { it.name })
    }
}
