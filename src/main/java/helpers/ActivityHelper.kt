/*
 * Relaunches through the launch intent with NEW_TASK and CLEAR_TASK, then finishes this activity
 * even when no launch intent is found.
 */
package helpers

import android.app.Activity
import android.content.Intent

object ActivityHelper {

    /** Starts the app again from its launcher in a fresh task, closing the current one. */
    fun clearTask(activity: Activity) {
        activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let {
            activity.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        activity.finish()
    }
}
