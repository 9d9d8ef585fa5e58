package helpers

import android.app.AlertDialog
import android.content.Context
import android.widget.ProgressBar

/** A dialog with a spinner that the user can't dismiss; the caller shows and dismisses it. */
fun createProgressDialog(context: Context): AlertDialog =
    AlertDialog.Builder(context)
        .setView(ProgressBar(context))
        .setCancelable(false)
        .create()
