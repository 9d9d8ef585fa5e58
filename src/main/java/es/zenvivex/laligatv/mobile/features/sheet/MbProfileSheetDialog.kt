/*
 * Shows a bottom sheet with three buttons whose taps are passed to a view model; the view model's
 * events then dismiss the sheet or call the caller's onAcceptClick. The binding is set in
 * onCreateView and cleared in onDestroyView, and the listeners and observers are set up in
 * between. After layout, the sheet is forced to the fully expanded state.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.viewModels

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import com.coliseum.therugbynetwork.R

import base.BaseBottomSheetFragment

import sh.ProfileSheetBinding

class MbProfileSheetDialog(
    var onAcceptClick: () -> Unit = {}
) : BaseBottomSheetFragment() {

    private val viewModel by viewModels<MbProfileSheetDialogViewModel>()

    private var binding: ProfileSheetBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProfileSheetBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting the callback drops the caller's lambda, so this fragment no longer holds it
        // after the view is gone.
        onAcceptClick = {}
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Open the sheet fully once it has been laid out
        view.viewTreeObserver.addOnGlobalLayoutListener {
            // The listener is never removed, so this runs on every layout pass of the view, not
            // only the first.
            expandBottomSheet()
        }

        bindClickListeners()
        observeViewModel()
    }

    private fun expandBottomSheet() {
        // The cast and the non-null lookup of the sheet container both assume the dialog is a
        // BottomSheetDialog.
        val dialog = dialog as BottomSheetDialog
        val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun bindClickListeners() {
        binding!!.primaryButton.setOnClickListener(::onPrimaryClick)
        binding!!.secondaryButton.setOnClickListener(::onSecondaryClick)
        binding!!.tertiaryButton.setOnClickListener(::onTertiaryClick)
    }

    private fun onPrimaryClick(view: View) {
        viewModel.onPrimaryButtonClicked()
    }

    private fun onSecondaryClick(view: View) {
        viewModel.onSecondaryButtonClicked()
    }

    private fun onTertiaryClick(view: View) {
        viewModel.onTertiaryButtonClicked()
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed.
        viewModel.dismissEvent().observe(viewLifecycleOwner) {
            dismiss()
        }
        viewModel.acceptEvent().observe(viewLifecycleOwner) {
            onAcceptClick()
        }
    }
}
