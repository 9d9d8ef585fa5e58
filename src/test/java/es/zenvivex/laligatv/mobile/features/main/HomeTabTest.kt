package es.zenvivex.laligatv.mobile.features.main

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatv.mobile.features.splash.MbSplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import preferences.SharedPreferencesStore
import stubs.server.StubServer

/** The home tab, the first screen after the splash, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {

    private var server: StubServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    /** Runs the main looper until the condition holds, for at most about ten seconds. */
    private fun settleUntil(condition: () -> Boolean) {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    /** The titles of the home list's rows, top to bottom. */
    private fun rowTitles(activity: Activity): List<String> {
        val titles = mutableListOf<String>()
        fun collect(view: View) {
            if (view.id == R.id.row_title && view is TextView) titles += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(activity.window.decorView)
        return titles
    }

    @Test
    fun theHomeTabListsTheHomeContainersVideos() {
        server = StubServer.start(8089)
        val app = RuntimeEnvironment.getApplication()
        SharedPreferencesStore.init(app)
        SharedPreferencesStore.setMainScreenOpened(true)
        val splash = Robolectric.buildActivity(
            MbSplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        ).setup().get()
        settleUntil { shadowOf(splash).peekNextStartedActivity() != null }

        val main = Robolectric.buildActivity(MbMainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        settleUntil { rowTitles(main).isNotEmpty() }

        assertEquals("Directo: Norte contra Sur", rowTitles(main).first())
    }
}
