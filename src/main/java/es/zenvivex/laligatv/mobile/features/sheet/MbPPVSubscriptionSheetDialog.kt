package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import base.BaseBottomSheetFragment
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatvott.domain.model.VideoBO

/** Pay-per-view offer for a video: Buy runs onSubscribe, Close runs onClose; both dismiss. */
class MbPPVSubscriptionSheetDialog(
    private val video: VideoBO,
    private val onClose: () -> Unit,
    private val onSubscribe: () -> Unit
) : BaseBottomSheetFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.mb_ppv_subscription_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.ppv_title)!!.text = video.title
        view.findViewById<View>(R.id.btn_ppv_buy)!!.setOnClickListener {
            onSubscribe()
            dismiss()
        }
        view.findViewById<View>(R.id.btn_ppv_close)!!.setOnClickListener {
            onClose()
            dismiss()
        }
    }
}
