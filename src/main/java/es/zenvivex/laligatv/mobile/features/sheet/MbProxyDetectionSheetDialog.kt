/*
 * Inflates the layout and wires its single close button in onCreateView. The button runs the
 * caller's callback and then dismiss(). The callback defaults to doing nothing, so the sheet can
 * be built without one.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseBottomSheetFragment
import com.coliseum.therugbynetwork.R

/** Blocks playback when the service detects a proxy or VPN; closing it runs [close]. */
class MbProxyDetectionSheetDialog(private val close: () -> Unit = {}) : BaseBottomSheetFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.mb_proxy_detection_sheet, container, false).also { view ->
            view.findViewById<View>(R.id.proxy_close_button)!!.setOnClickListener {
                close()
                dismiss()
            }
        }
}
