/*
 * Shows a bottom sheet that stays fully expanded and closes itself when its view model emits a
 * close event. When the view is created, it asks the view model to log the screen, observes the
 * close event, wires the close button to the view model and adds a layout listener that forces the
 * expanded state. Sheet state changes go from the behavior callback to the view model, which
 * decides whether to emit. Each emission runs the caller's close callback and then dismisses the
 * sheet.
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
import sh.MbPlatformLicenseSheetBinding

/** close has a default, so the system can recreate the sheet through a no-argument constructor. */
class MbPlatformLicenseSheetDialog(private val close: () -> Unit = {}) : BaseBottomSheetFragment() {

    private val viewModel by viewModels<MbPlatformLicenseSheetDialogViewModel>()
    // Set only between onCreateView and onDestroyView, so the fragment does not hold on to a
    // destroyed view.
    private var binding: MbPlatformLicenseSheetBinding? = null

    // A single instance: the behavior keeps a callback only once, so each layout pass adding it
    // again does not repeat the state changes.
    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            viewModel.onSheetStateChanged(newState)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return MbPlatformLicenseSheetBinding.inflate(inflater, container, false).apply {
            binding = this
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onViewCreated()
        initActionListeners()
        setupCloseListener()
        setupBottomSheetLayout(view)
    }

    private fun initActionListeners() {
        // Tied to the view lifecycle, so the observer stops with the view; the caller's callback
        // runs before the sheet is dismissed.
        viewModel.closeEvent.observe(viewLifecycleOwner) {
            close()
            dismiss()
        }
    }

    private fun setupCloseListener() {
        binding?.closeButton?.setOnClickListener { viewModel.requestClose() }
    }

    private fun setupBottomSheetLayout(view: View) {
        // Expands the sheet on every layout pass of the content view
        view.viewTreeObserver.addOnGlobalLayoutListener {
            setupBottomSheet()
        }
    }

    private fun setupBottomSheet() {
        // The cast assumes the fragment's dialog is a BottomSheetDialog, and the !! throws if the
        // material sheet frame is not found.
        val bottomSheetDialog = dialog as BottomSheetDialog
        with(BottomSheetBehavior.from(bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!)) {
            state = BottomSheetBehavior.STATE_EXPANDED
            // With a peek height of zero, a drag down settles in the collapsed state, which the
            // view model treats as a close.
            peekHeight = 0
            addBottomSheetCallback(sheetCallback)
        }
    }
}
