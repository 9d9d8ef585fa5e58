/*
 * Shows a video's title and price and wires the buy and close buttons to the caller's callbacks.
 * The view model is created lazily by viewModels() and is fed in onViewCreated: showLoadingState
 * first, then showSubscription with the activity and the video. Two observed streams update the
 * price and the buy button. event carries MbPPVSheetState values, and state carries a link with a
 * price.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import base.BaseBottomSheetFragment
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatvott.domain.model.VideoBO

/**
 * Pay-per-view offer for a video, driven by its view model: loading until the store gives the
 * product's price, then Buy (onSubscribe) with that price. Buy and Close (onClose) both dismiss.
 */
class MbPPVSubscriptionSheetDialog(
    private val video: VideoBO,
    private val onClose: () -> Unit,
    private val onSubscribe: () -> Unit
) : BaseBottomSheetFragment() {

    private val viewModel: MbPPVSubscriptionSheetDialogViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.mb_ppv_subscription_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With !!, a view missing from the layout throws at once.
        view.findViewById<TextView>(R.id.ppv_title)!!.text = video.title
        val price = view.findViewById<TextView>(R.id.ppv_price)!!
        val buy = view.findViewById<View>(R.id.btn_ppv_buy)!!
        // Buy is enabled only for Purchase. Loading and Subscribed turn it off and leave the price
        // text as it was.
        viewModel.event.observe(viewLifecycleOwner) { state ->
            buy.isEnabled = state is MbPPVSheetState.Purchase
            if (state is MbPPVSheetState.Purchase) price.text = state.price
        }
        // Any link value sets the price and enables buy, whatever the other stream last sent.
        viewModel.state.observe(viewLifecycleOwner) { link ->
            price.text = link.price
            buy.isEnabled = true
        }
        // The callback runs before dismiss(), while the sheet is still attached.
        buy.setOnClickListener {
            onSubscribe()
            dismiss()
        }
        view.findViewById<View>(R.id.btn_ppv_close)!!.setOnClickListener {
            onClose()
            dismiss()
        }
        // The observers are already attached, so the loading state and the later product result
        // both reach the views above.
        viewModel.showLoadingState()
        viewModel.showSubscription(requireActivity(), video)
    }
}
