/*
 * Shows a two-button dialog that asks the user to allow notifications; the allow button runs
 * onAllow and the cancel button runs onRevoke.
 */
package es.zenvivex.laligatv.mobile.features.notifications

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.coliseum.therugbynetwork.R

/** Asks the user to allow the app's notifications, which the system has turned off. */
class MbEnableNotificationsDialog(private val activity: Activity) {

    fun show(onAllow: () -> Unit, onRevoke: () -> Unit) {
        // Closing the dialog with back or a tap outside it runs neither callback, because only the
        // button listeners call them.
        AlertDialog.Builder(activity)
            .setTitle(R.string.enable_notifications_title)
            .setMessage(R.string.enable_notifications_message)
            .setPositiveButton(R.string.enable_notifications_allow) { _, _ -> onAllow() }
            .setNegativeButton(R.string.enable_notifications_cancel) { _, _ -> onRevoke() }
            .show()
    }
}
