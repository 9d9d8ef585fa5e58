package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import com.coliseum.therugbynetwork.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetDialog
import base.BaseBottomSheetFragment
import databinding.SessionLimitBinding

/**
 * close defaults to a no-op, so a sheet built without it only dismisses itself.
 */
class MbSessionLimitSheetDialog(
    private var close: () -> Unit = {},
) : BaseBottomSheetFragment() {

    private val viewModel: MbSessionLimitSheetDialogViewModel by viewModels()
    private var binding: SessionLimitBinding? = null

    // A single instance: the behavior keeps a callback only once, so each layout pass adding it
    // again does not repeat the state changes.
    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // State changes go to the view model; this sheet does not act on them here.
            viewModel.onSheetStateChanged(newState)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SessionLimitBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The session is initialised before listeners and observers are attached.
        viewModel.viewCreated()
        setupListeners()
        observeActions()
    }

    private fun setupListeners() {
        // The sheet container is configured on every layout pass of the view
        requireView().viewTreeObserver.addOnGlobalLayoutListener {
            configureBottomSheet(dialog as BottomSheetDialog)
        }
        binding?.btnDismiss?.setOnClickListener { viewModel.requestDismiss() }
    }

    private fun configureBottomSheet(sheetDialog: BottomSheetDialog) {
        // The caller's cast and the non-null assertion here throw if the dialog is missing or has
        // no Material bottom sheet container.
        sheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!.also { frameBottomSheet ->
            BottomSheetBehavior.from(frameBottomSheet).also { behavior ->
                behavior.state = STATE_EXPANDED
                // With a zero peek height, the collapsed position shows nothing of the sheet.
                behavior.peekHeight = 0
                behavior.addBottomSheetCallback(sheetCallback)
            }
        }
    }

    private fun observeActions() {
        viewModel.dismissRequests.observe(viewLifecycleOwner) { action ->
            if (action) {
                // Only a true event closes the sheet, and the caller's callback runs before
                // dismiss.
                close()
                dismiss()
            }
        }
    }
}
