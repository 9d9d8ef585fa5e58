/*
 * Starts the main activity, then finishes every activity of the current task affinity; a null
 * activity does nothing.
 */
package navigation

import android.app.Activity
import android.content.Intent
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity

/** Leaves onboarding for the main screen, closing the onboarding screens below it. */
object ActivityNavigator {
    fun navigate(activity: Activity?) {
        activity ?: return
        activity.startActivity(Intent(activity, MbMainActivity::class.java))
        activity.finishAffinity()
    }
}
