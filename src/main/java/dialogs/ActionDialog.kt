/*
 * Shows a titled message in a platform AlertDialog whose OK button only closes it.
 */
package dialogs

import android.app.AlertDialog
import android.content.Context

/** A message with a title and an OK button. */
class ActionDialog {

    fun show(context: Context, title: String, message: String) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }
}
