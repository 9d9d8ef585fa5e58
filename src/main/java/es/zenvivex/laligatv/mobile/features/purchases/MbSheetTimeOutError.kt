/*
 * Shows a bottom-sheet dialog whose cancel and accept buttons only forward to
 * MbSheetTimeOutErrorViewModel, which decides when the sheet should close. When the view model's
 * action emits true, the fragment runs the caller's close callback and then dismisses itself.
 * After a layout pass the sheet is forced fully expanded, and every later sheet state change is
 * reported back to the view model. The binding lives only between onCreateView and onDestroyView.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import com.coliseum.therugbynetwork.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import sh.MbSheetTimeOutErrorBinding

class MbSheetTimeOutError(val close: () -> Unit) : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView, so code using it outside the view's
     * lifetime sees null and does nothing.
     */
    private var binding: MbSheetTimeOutErrorBinding? = null
    private val viewModel: MbSheetTimeOutErrorViewModel by viewModels()

    private fun onCancelClicked(view: View) {
        viewModel.cancel()
    }

    private fun onAcceptClicked(view: View) {
        viewModel.accept()
    }

    private fun initActionObserver() {
        // Observing with viewLifecycleOwner ties the observer to the view, so it stops when the
        // view is destroyed; false values are ignored.
        this.viewModel.action.observe(viewLifecycleOwner) {
            if (it) {
                close.invoke()
                dismiss()
            }
        }
    }

    private fun bindButtons() {
        binding?.let { binding ->
            binding.cancelButton.setOnClickListener(::onCancelClicked)
            binding.acceptButton.setOnClickListener(::onAcceptClicked)
        }
    }

    private fun awaitLayout(view: View) {
        // Expansion waits for a global layout pass so the dialog's sheet container exists when
        // expandSheet looks it up; the !! there throws if it is missing.
        view.viewTreeObserver.addOnGlobalLayoutListener {
            expandSheet()
        }
    }

    private fun expandSheet() {
        val dialog = dialog as BottomSheetDialog
        val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // A peek height of 0 leaves no partly shown collapsed strip.
        behavior.peekHeight = 0

        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The raw BottomSheetBehavior STATE_* integer is passed through unchanged.
                viewModel.onSheetStateChanged(newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MbSheetTimeOutErrorBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is registered before the buttons are wired, so any action they trigger is
        // received.
        initActionObserver()
        bindButtons()
        awaitLayout(view)
    }
}
