package host

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * An activity that hosts the app's screens as fragments.
 */
open class HostActivity : AppCompatActivity() {

    /** The fragment on top: the last one added to the activity's fragment manager. */
    fun currentFragment(): Fragment? = supportFragmentManager.fragments.lastOrNull()
}
