/*
 * Shows a platform AlertDialog with the message; OK runs onConfirm, while Cancel has a null
 * listener, so it only closes the dialog.
 */
package dialogs

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

/** Asks the user to confirm message; onConfirm runs on OK, cancel just closes. */
fun showConfirmDialog(activity: Activity, message: String, onConfirm: DialogInterface.OnClickListener) {
    AlertDialog.Builder(activity)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, onConfirm)
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}
