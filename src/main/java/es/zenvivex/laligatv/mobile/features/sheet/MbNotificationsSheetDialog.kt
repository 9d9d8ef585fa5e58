/*
 * Shows a bottom sheet about notifications whose three buttons pass clicks to a view model. The
 * fragment reacts to the view model's close and accept events by dismissing itself or running the
 * callback given at construction. Because onCreateView creates the binding, onViewCreated can then
 * wire listeners and observers that depend on it.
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
import sh.MbNotificationsSheetBinding

class MbNotificationsSheetDialog(
    private var onAcceptClick: () -> Unit = {},
) : BaseBottomSheetFragment() {

    // Stays null until onCreateView inflates it; the later !! reads assume the view already
    // exists.
    private var binding: MbNotificationsSheetBinding? = null

    private val viewModel: MbNotificationsSheetDialogViewModel by viewModels()

    private fun expandBottomSheet() {
        val dialog = dialog as BottomSheetDialog
        // The !! throws if the dialog has no view with this id.
        val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun onConfirmClick(view: View) {
        viewModel.onConfirmClick()
    }

    private fun onCancelClick(view: View) {
        viewModel.onCancelClick()
    }

    private fun onLaterClick(view: View) {
        viewModel.onLaterClick()
    }

    private fun observeState() {
        // Tying observers to viewLifecycleOwner stops event delivery once the view is destroyed.
        viewModel.closeEvent().observe(viewLifecycleOwner) {
            dismiss()
        }

        // Only runs the callback; the sheet closes only on the separate close event.
        viewModel.acceptEvent().observe(viewLifecycleOwner) {
            onAcceptClick.invoke()
        }
    }

    private fun setupClickListeners() {
        binding!!.confirmButton.setOnClickListener(this::onConfirmClick)
        binding!!.cancelButton.setOnClickListener(this::onCancelClick)
        binding!!.laterButton.setOnClickListener(this::onLaterClick)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = MbNotificationsSheetBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Replaces the callback with a no-op, so the fragment stops holding the caller's lambda
        // and any later invocation does nothing.
        onAcceptClick = {}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keep the sheet fully expanded after every layout pass.
        view.viewTreeObserver.addOnGlobalLayoutListener {
            expandBottomSheet()
        }
        setupClickListeners()
        observeState()
    }
}
