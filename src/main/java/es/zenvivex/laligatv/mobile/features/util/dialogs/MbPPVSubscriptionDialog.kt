/*
 * Shows a non-cancelable sheet fragment for the given video on the activity, forwarding the close
 * and subscribe callbacks supplied at construction.
 */
package es.zenvivex.laligatv.mobile.features.util.dialogs

import androidx.appcompat.app.AppCompatActivity

import es.zenvivex.laligatv.mobile.features.sheet.MbPPVSubscriptionSheetDialog
import es.zenvivex.laligatvott.domain.model.VideoBO

import dialog.BaseDialog

class MbPPVSubscriptionDialog(
    activity: AppCompatActivity,
    private val onClose: () -> Unit,
    private val onSubscribe: () -> Unit,
): BaseDialog(activity) {

    fun showDialog(video: VideoBO) {
        val dialogFragment = MbPPVSubscriptionSheetDialog(video, onClose = { onClose() }, onSubscribe = { onSubscribe() })
        dialogFragment.isCancelable = false
        // The other subscription dialog helpers use this same tag, so a tag lookup on the fragment
        // manager cannot tell these sheets apart.
        dialogFragment.show(activity.supportFragmentManager, "suscription_dialog_fragment")

    }
}
