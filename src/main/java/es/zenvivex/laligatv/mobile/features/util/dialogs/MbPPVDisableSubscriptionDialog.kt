/*
 * Shows a non-cancelable sheet fragment on the given activity and passes it the close callback
 * supplied at construction.
 */
package es.zenvivex.laligatv.mobile.features.util.dialogs

import androidx.appcompat.app.AppCompatActivity

import es.zenvivex.laligatv.mobile.features.sheet.MbPPVDisableSubscriptionSheetDialog
import es.zenvivex.laligatvott.domain.model.VideoBO

import dialog.BaseDialog

class MbPPVDisableSubscriptionDialog(
    activity: AppCompatActivity,
    private val onClose: () -> Unit
): BaseDialog(activity) {

    fun showDialog(video: VideoBO) {
        val dialogFragment = MbPPVDisableSubscriptionSheetDialog(onClose = { onClose() })
        // With cancel turned off, back presses and outside touches do not dismiss the sheet.
        dialogFragment.isCancelable = false
        dialogFragment.show(activity.supportFragmentManager, "suscription_dialog_fragment")

    }
}
