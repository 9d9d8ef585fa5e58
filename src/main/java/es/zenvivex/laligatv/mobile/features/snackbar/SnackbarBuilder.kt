/*
 * Builds a long Material snackbar whose text is the Type's string resource id. In redirect mode it
 * adds an action that makes the handler fragment select the My channel tab. Each build() call
 * creates a new snackbar and does not show it.
 */
package es.zenvivex.laligatv.mobile.features.snackbar

import android.view.View
import com.coliseum.therugbynetwork.R
import com.google.android.material.snackbar.Snackbar
import es.zenvivex.laligatv.mobile.features.main.MbHandlerFragment

/** The confirmations shown after a video action. */
class SnackbarDialog {
    enum class Type(val message: Int) {
        FAVORITE_ADDED(R.string.snackbar_favorite_added),
        ALERT_ADDED(R.string.snackbar_alert_added)
    }
}

/** A confirmation; in redirect mode it offers to open My channel, where the video now is. */
class SnackbarBuilder(
    private val rootView: View,
    private val redirectMode: Boolean,
    private val handlerFragment: MbHandlerFragment,
    private val type: SnackbarDialog.Type
) {
    fun build(): Snackbar = Snackbar.make(rootView, type.message, Snackbar.LENGTH_LONG).apply {
        if (redirectMode) setAction(R.string.snackbar_open_my_channel) { handlerFragment.selectMyChannelTab() }
    }
}
