/*
 * Declares what every main activity must supply: its screen context, its version and a way to show
 * the update sheet. On each creation it checks once whether the current configuration requires a
 * newer version.
 */
package base

import android.os.Bundle
import host.HostActivity
import settings.AppSettings
import screens.ScreenContext

/**
 * Base of the app's main activities: it reports the screen the user is on and the app version,
 * and shows the update sheet.
 */
abstract class BaseActivity : HostActivity() {

    abstract val screenContext: ScreenContext

    abstract fun getAppVersion(): String

    abstract fun showUpdateSheet()

    /**
     * Runs after onCreate and state restore, so the subclass's views exist before the sheet may
     * appear.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // A configuration that needs a newer app blocks this one with the update sheet.
        if (AppSettings.isUpdateRequired(getAppVersion())) showUpdateSheet()
    }
}
