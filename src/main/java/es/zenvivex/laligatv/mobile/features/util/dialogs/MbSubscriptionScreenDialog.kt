/*
 * Shows a non-cancelable subscription sheet on the activity whose close action calls onClose,
 * which is a public property here and can be read by callers.
 */
package es.zenvivex.laligatv.mobile.features.util.dialogs

import androidx.appcompat.app.AppCompatActivity

import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionSheetDialog
import es.zenvivex.laligatvott.domain.model.VideoBO

import dialog.BaseDialog

class MbSubscriptionScreenDialog(
    activity: AppCompatActivity,
    val onClose: () -> Unit
): BaseDialog(activity) {

    fun showDialog(video: VideoBO) {
        val dialogFragment = MbSubscriptionSheetDialog(close = { onClose() })
        dialogFragment.isCancelable = false
        dialogFragment.show(activity.supportFragmentManager, "suscription_dialog_fragment")
    }
}
