/*
 * Checks the two ways FragmentNavigator places a destination fragment. replaceFragment targets a
 * container inside a screen, so the destination joins that screen's child fragment manager with a
 * named back-stack entry. replace targets the activity's own container, so the destination covers
 * the screen, and removing it shows the screen again. Each test starts an AppCompatActivity whose
 * content is a FrameLayout with id OUTER, holding a Screen whose view is a FrameLayout with id
 * INNER.
 */
package navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FragmentNavigatorTest {

    /**
     * Screen exists only to own a view with the INNER id that child transactions can target.
     */
    class Screen : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = INNER }
    }

    private fun startScreen(): Pair<AppCompatActivity, Screen> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = OUTER })
        val screen = Screen()
        // commitNow attaches the screen and creates its view before the call returns, so the INNER
        // container exists when the tests navigate.
        activity.supportFragmentManager.beginTransaction().add(OUTER, screen).commitNow()
        return activity to screen
    }

    @Test
    fun aContainerInsideTheScreenTakesTheDestinationAsAChildOnTheBackStack() {
        val (_, screen) = startScreen()
        val destination = Fragment()

        FragmentNavigator.replaceFragment(screen, INNER, destination, "plans")
        // Running the pending transactions makes sure the navigator's commit has taken effect
        // before the checks.
        screen.childFragmentManager.executePendingTransactions()

        assertSame(screen, destination.parentFragment)
        assertEquals(1, screen.childFragmentManager.backStackEntryCount)
        assertEquals("plans", screen.childFragmentManager.getBackStackEntryAt(0).name)
    }

    @Test
    fun theActivityContainerTakesTheDestinationOverTheScreenWhichItsRemovalShowsAgain() {
        val (activity, screen) = startScreen()
        val destination = Fragment()
        val manager = activity.supportFragmentManager

        FragmentNavigator.replace(screen, OUTER, destination)
        manager.executePendingTransactions()
        assertSame(destination, manager.findFragmentById(OUTER))

        manager.beginTransaction().remove(destination).commitNow()
        // Once the destination is removed, findFragmentById finds the screen again and it is
        // visible, so replace did not take the screen out of the manager.
        assertSame(screen, manager.findFragmentById(OUTER))
        assertTrue(screen.isVisible)
    }

    private companion object {
        /**
         * These are the ids set on the two FrameLayouts: OUTER is the activity's content container
         * and INNER sits inside the Screen's view.
         */
        const val OUTER = 0x7f0a0001
        const val INNER = 0x7f0a0002
    }
}
