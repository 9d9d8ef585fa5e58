/*
 * Shows a bottom sheet that opens fully expanded, cannot be cancelled by the user, and closes only
 * through its view model's dismiss event, after which it runs onClose. When the view is created it
 * logs a screen view, turns off cancelling, and wires a layout listener and the back button. Each
 * layout pass sets the sheet behavior to expanded with zero peek height and registers the state
 * callback. A collapse reported by that callback, or a back-button tap, asks the view model to
 * dismiss, and the dismissEvent observer then calls dismiss() and onClose.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import com.coliseum.therugbynetwork.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import base.BaseBottomSheetFragment
import sh.SheetBinding

/** onClose has a default, so the system can recreate the sheet through a no-argument constructor. */
class MbPPVDisableSubscriptionSheetDialog(
    private val onClose: () -> Unit = {}
) : BaseBottomSheetFragment() {

    private lateinit var binding: SheetBinding

    private val viewModel: MbPPVDisableSubscriptionSheetDialogViewModel by viewModels()

    // One instance for every layout pass: the behavior adds a callback it already holds only once.
    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {

            viewModel.onSheetStateChanged(newState)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    private fun setupBottomSheet() {
        (dialog as BottomSheetDialog).run {

            // The !! throws if the dialog's layout has no view with this id.
            findViewById<FrameLayout>(R.id.design_bottom_sheet)!!.run {
                BottomSheetBehavior.from<FrameLayout?>(this).run {
                    state = BottomSheetBehavior.STATE_EXPANDED
                    // With a peek height of 0, the collapsed state shows none of the sheet, and
                    // the view model treats reaching that state as a request to dismiss.
                    peekHeight = 0

                    addBottomSheetCallback(sheetCallback)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.trackScreenView()
        // Back presses and outside touches no longer close the sheet, so closing only goes through
        // the view model.
        isCancelable = false
        setupListeners()
        observeState()
    }

    private fun setupListeners() {
        // This runs on every global layout, so the expanded state and zero peek height are applied
        // again after each pass.
        requireView().viewTreeObserver.addOnGlobalLayoutListener {
            setupBottomSheet()
        }

        binding.btnBack.setOnClickListener { onCancelClick(it) }
    }

    private fun observeState() {
        // The observer is tied to the view lifecycle, so events emitted after the view is
        // destroyed are not delivered here.
        viewModel.dismissEvent.observe(viewLifecycleOwner) {
            dismiss()
            onClose.invoke()
        }
    }

    private fun onCancelClick(view: View) {
        viewModel.onDismissRequested()
    }
}
