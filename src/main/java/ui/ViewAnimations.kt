/*
 * Hides views at once, fades them in or out over 300 ms with a callback at the end, and shows long
 * snackbars.
 */
package ui

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * Short view animations and messages shared by the screens.
 */
object ViewAnimations {

    private const val FADE_DURATION_MS = 300L

    fun hide(view: View) {
        // Cancelling stops a fade still running, and that fade's end action does not run, so its
        // callback never fires and the view stays hidden.
        view.animate().cancel()
        view.alpha = 0f
        view.visibility = View.GONE
    }

    fun fadeIn(view: View, onFinished: () -> Unit) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        // Alpha is reset to 0 first, so a view that was already showing still fades in over the
        // full 300 ms.
        view.animate().alpha(1f).setDuration(FADE_DURATION_MS).withEndAction { onFinished() }
    }

    fun fadeOut(view: View, onFinished: () -> Unit) {
        // The view becomes GONE only once alpha has reached 0, and then onFinished runs.
        view.animate().alpha(0f).setDuration(FADE_DURATION_MS).withEndAction {
            view.visibility = View.GONE
            onFinished()
        }
    }

    fun showMessage(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }

    fun showSnackbar(view: View, message: String) = showMessage(view, message)
}
