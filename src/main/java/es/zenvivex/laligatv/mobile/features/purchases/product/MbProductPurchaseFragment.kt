/*
 * Runs the purchase of one product for a video. Once the view exists, it asks the product view
 * model to start the purchase and tells the websocket view model which video it is for. It then
 * observes three LiveData streams of one-time events. A successful purchase result is handed to
 * the websocket flow, whose outcome chooses a sheet that cannot be cancelled; every sheet's
 * callback removes this fragment. A purchase error shows the error sheet, and a cancellation
 * removes the fragment without ever reaching the websocket flow.
 */
package es.zenvivex.laligatv.mobile.features.purchases.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import es.zenvivex.laligatv.mobile.features.purchases.MbSheetPurchaseError
import es.zenvivex.laligatv.mobile.features.purchases.MbSheetPurchaseSuccess
import es.zenvivex.laligatv.mobile.features.purchases.MbSheetTimeOutError
import es.zenvivex.laligatv.mobile.features.purchases.websocket.MbWebsocketViewModel
import es.zenvivex.laligatv.mobile.features.purchases.websocket.WebsocketState
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.enums.CategoryType
import base.BaseFragment
import navigation.ContainerNavigator
import sh.MbProductPurchaseBinding

/**
 * Both parameters have defaults, so the system can recreate the fragment through a no-argument
 * constructor; recreated that way it has no video to buy and closes.
 */
class MbProductPurchaseFragment(
    private val productSku: String = "",
    private val video: VideoBO = VideoBO()
) : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: MbProductPurchaseBinding? = null
    private val binding get() = _binding!!
    private val productViewModel: MbProductPurchaseViewModel by viewModels()
    private val websocketViewModel: MbWebsocketViewModel by viewModels()

    private fun observeActions() {
        // Tied to viewLifecycleOwner, so the observer goes away with the view; only Success moves
        // on, passing the purchase, product details and user with a true flag.
        productViewModel.purchaseResult.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let { action ->
                when (action) {
                    is ProductPurchaseResult.Success -> {
                        websocketViewModel.startPurchaseFlow(action.purchase, action.productDetails, action.user, true)
                    }

                    else -> Unit
                }
            }
        }
    }

    private fun observeStatus() {
        // Loading reveals the overlay; Error and Cancelled both end the screen, one through a
        // sheet and one directly.
        productViewModel.purchaseStatus.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let { status ->
                when (status) {
                    is ProductPurchaseStatus.Error -> {
                        showErrorDialog()
                    }

                    is ProductPurchaseStatus.Loading -> {
                        showMainView()
                    }

                    is ProductPurchaseStatus.Cancelled -> {
                        closeFragment()
                    }

                }
            }
        }
    }

    private fun observeWebsocketActions() {
        websocketViewModel.uiState.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let { state ->
                when (state) {
                    is WebsocketState.Error -> {
                        showErrorDialog()
                    }

                    is WebsocketState.Success -> {
                        showSuccessDialog()
                        // The token refresh starts as soon as the success sheet is shown, not when
                        // it is dismissed.
                        websocketViewModel.refreshUserToken()
                    }

                    is WebsocketState.Timeout -> {
                        showTimeoutDialog()
                    }

                    else -> Unit
                }

            }
        }
    }

    private fun closeFragment() {
        // Removes this fragment through the activity's fragment manager; the null-safe chain does
        // nothing once the fragment has no activity.
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
    }

    private fun showErrorDialog() {
        val mbSheetPurchaseError = MbSheetPurchaseError {
            closeFragment()
        }
        // Because the sheet cannot be cancelled, it can only leave through its callback, which
        // closes this fragment.
        mbSheetPurchaseError.isCancelable = false
        mbSheetPurchaseError.show(parentFragmentManager, "")
    }

    private fun showTimeoutDialog() {
        val mbSheetTimeoutError = MbSheetTimeOutError {
            closeFragment()
        }
        mbSheetTimeoutError.isCancelable = false
        mbSheetTimeoutError.show(parentFragmentManager, "")
    }

    private fun showMainView() {
        binding.main.visibility = View.VISIBLE
        // Consume every touch so nothing below the overlay reacts
        binding.main.setOnTouchListener { _, _ -> true }
    }

    private fun showSuccessDialog() {
        val mbSheetPurchaseSuccess = MbSheetPurchaseSuccess {
            closeFragment()
            // After removal, opens the video given at construction, using this fragment as the
            // navigation source.
            ContainerNavigator.openVideo(this@MbProductPurchaseFragment, video)
        }
        mbSheetPurchaseSuccess.isCancelable = false
        mbSheetPurchaseSuccess.show(parentFragmentManager, "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MbProductPurchaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning before any observer is attached means no purchase starts and no event can open
        // a sheet.
        if (video.id.isEmpty()) {
            closeFragment()
            return
        }
        // The purchase starts before the observers attach; LiveData hands its latest value to a
        // new observer, so an early status is still delivered.
        productViewModel.startPurchase(productSku, video.id)
        websocketViewModel.setCategory(video.id, video.title, CategoryType.Video)
        observeStatus()
        observeActions()
        observeWebsocketActions()
    }

}
