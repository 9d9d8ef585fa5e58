package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import base.BaseBottomSheetFragment
import com.coliseum.therugbynetwork.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Notice that playback is blocked because a VPN or proxy was detected. It behaves as the
 * platform-licence notice (same view model): the close button or a collapse runs close, then
 * dismisses.
 */
class MbProxyDetectionSheetDialog(private val close: () -> Unit) : BaseBottomSheetFragment() {

    private val viewModel by viewModels<MbPlatformLicenseSheetDialogViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.mb_proxy_detection_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onViewCreated()
        viewModel.closeEvent.observe(viewLifecycleOwner) {
            close()
            dismiss()
        }
        view.findViewById<View>(R.id.close_button)!!.setOnClickListener { viewModel.requestClose() }
        view.viewTreeObserver.addOnGlobalLayoutListener { setupBottomSheet() }
    }

    private fun setupBottomSheet() {
        val bottomSheetDialog = dialog as BottomSheetDialog
        with(BottomSheetBehavior.from(bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!)) {
            state = BottomSheetBehavior.STATE_EXPANDED
            // With a zero peek height a collapse hides the sheet, which counts as closing it.
            peekHeight = 0
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    viewModel.onSheetStateChanged(newState)
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }
    }
}
