/*
 * Launches the app inside a Robolectric test and follows it the way a device would. The test
 * starts from the manifest's launch intent and builds each activity that the previous one starts,
 * until one starts nothing. It then reports what the last screen shows: visible texts, tabs, a
 * dialog if one is showing, and a PNG screenshot. System properties steer the run: run.server=off
 * skips the StubServer, run.onboarded=true marks onboarding done, and run.settle sets how long
 * each screen gets.
 */
package run

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import preferences.SharedPreferencesStore
import stubs.server.StubServer

/**
 * Starts the app as a device would, with Robolectric as its host: the stand-in server on the port
 * the settings name, the application and the launcher activity of the manifest (with the deep link
 * `-Drun.deeplink=` if given), follows the activities it starts, lets the screens settle, then
 * prints what the user sees and saves a screenshot to target/screen.png. Not part of `mvn test`:
 * README names the command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowPlayServices::class], instrumentedPackages = ["com.google.android.gms.common"])
class AppRun {

    @Test
    fun run() {
        // Any value other than off starts the StubServer on port 8089. With off, server stays null
        // and the finally block has nothing to stop.
        val server = if (System.getProperty("run.server") == "off") null else StubServer.start(8089)
        try {
            val app = RuntimeEnvironment.getApplication()
            // -Drun.onboarded=true: a start after onboarding, once the main screen has been opened.
            if (System.getProperty("run.onboarded") == "true") {
                // init must come before setMainScreenOpened. The flag written here is the one
                // isOnboardingCompleted reads.
                SharedPreferencesStore.init(app)
                SharedPreferencesStore.setMainScreenOpened(true)
            }
            println("[run] application: ${app.javaClass.name}")
            // A null launch intent skips the loop and leaves activity null, which report prints as
            // no launcher activity.
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?.apply { System.getProperty("run.deeplink")?.let { data = Uri.parse(it) } }
            var activity: Activity? = null
            // Each pass builds and sets up the activity named by the intent, lets it settle, then
            // takes the next intent it started. The activity reported is the last one built.
            while (intent != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(type, intent).setup().get()
                settle()
                intent = shadowOf(activity).nextStartedActivity
                // A permission request is a system screen: the run goes on as if it were answered.
                while (intent != null && intent.component == null) {
                    println("[run] asks: ${intent.action}")
                    intent = shadowOf(activity).nextStartedActivity
                }
            }
            report(activity)
        } finally {
            server?.stop()
        }
    }

    /**
     * Waits for the network and moves the main looper's clock by the time waited, so that delayed
     * posts (countdowns, heartbeats, the controls' timeout) run as they would on a device.
     */
    private fun settle() {
        // Each of SETTLE_STEPS steps sleeps 100 ms in real time for background work and then
        // advances the looper clock by the same 100 ms. With the default of 5 that makes 50 steps.
        // The final idle runs whatever became due at the last instant.
        repeat(SETTLE_STEPS) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        ShadowLooper.idleMainLooper()
    }

    private fun report(activity: Activity?) {
        if (activity == null) {
            println("[run] no launcher activity in the manifest")
            return
        }
        val root = activity.window.decorView
        println("[run] activity: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        texts(root).forEach { println("[run] text: $it") }
        tabs(root).forEach { println("[run] tab: $it") }
        // Only the latest dialog is read, and only while it is still showing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            texts(dialog.window!!.decorView).forEach { println("[run] dialog: $it") }
        }
        screenshot(root)
    }

    /**
     * A hidden view drops its whole subtree. Texts are collected depth first in child order, and
     * blank ones are left out.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A TabLayout's tabs are read from its tab list, using the tab's text or else the joined texts
     * of its custom view. Its children are not searched further. A tab with neither prints as
     * null.
     */
    private fun tabs(view: View): List<String> = when (view) {
        is TabLayout -> (0 until view.tabCount).map { i ->
            val tab = view.getTabAt(i)!!
            (tab.text ?: tab.customView?.let { texts(it).joinToString(" ") }).toString() +
                if (tab.isSelected) " (selected)" else ""
        }
        is ViewGroup -> (0 until view.childCount).flatMap { tabs(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenshot(root: View) {
        // A view that was never laid out has zero size, and createBitmap rejects zero dimensions,
        // so no file is written in that case.
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory of the test JVM, and the file is
        // overwritten on each run.
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[run] screenshot: ${file.absolutePath}")
    }

    private companion object {
        /**
         * run.settle is in seconds. Multiplying by 10 gives 100 ms steps, so 5 becomes 50, and a
         * missing or non-numeric value falls back to 5.
         */
        val SETTLE_STEPS = (System.getProperty("run.settle")?.toIntOrNull() ?: 5) * 10
    }
}
