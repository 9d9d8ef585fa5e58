package base

import host.HostActivity
import screens.ScreenContext

/**
 * Base of the app's main activities: it reports the screen the user is on and the app version,
 * and shows the update sheet.
 */
abstract class BaseActivity : HostActivity() {

    abstract val screenContext: ScreenContext

    abstract fun getAppVersion(): String

    abstract fun showUpdateSheet()
}
