/*
 * Keeps at most one connection snackbar over the given view.
 */
package dialogs

import android.view.View
import com.coliseum.therugbynetwork.R
import com.google.android.material.snackbar.Snackbar

/**
 * The offline notice over the given view: an indefinite snackbar while the connection is lost.
 */
class ConnectivityDialog(private val view: View) {

    private var snackbar: Snackbar? = null

    fun onConnectionLost() {
        // Skips creating a second snackbar while one is still shown or queued.
        if (snackbar?.isShownOrQueued == true) return
        snackbar = Snackbar.make(view, R.string.connection_lost, Snackbar.LENGTH_INDEFINITE).also { it.show() }
    }

    fun onConnectionRestored() {
        // Only changes the text; the snackbar stays up until dismiss.
        snackbar?.setText(R.string.connection_restored)
    }

    fun dismiss() {
        snackbar?.dismiss()
        // Cleared so the next connection loss builds a new snackbar.
        snackbar = null
    }
}
