/*
 * Shows a non-cancelable purchase sheet on the activity, mapping this helper's onClose and
 * onSubscribe callbacks onto the sheet's close and subscribe parameters.
 */
package es.zenvivex.laligatv.mobile.features.util.dialogs

import androidx.appcompat.app.AppCompatActivity

import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionPurchaseSheetDialog
import es.zenvivex.laligatvott.domain.model.VideoBO

import dialog.BaseDialog

class MbSubscriptionPurchaseDialog(
    activity: AppCompatActivity,
    private val onClose: () -> Unit,
    private val onSubscribe: () -> Unit,
): BaseDialog(activity) {

    fun showDialog(video: VideoBO) {
        val dialogFragment = MbSubscriptionPurchaseSheetDialog(close = { onClose() }, subscribe = { onSubscribe() })
        // With cancel turned off, back presses and outside touches leave the sheet open.
        dialogFragment.isCancelable = false
        dialogFragment.show(activity.supportFragmentManager, "suscription_dialog_fragment")
    }
}
