/*
 * Shows a bottom sheet offering logout or close. Button taps and sheet state changes go to the
 * view model, and the events it emits run the matching constructor callback before the sheet is
 * dismissed. In onViewCreated the screen view is tracked first, then the event observer is
 * attached, then the listeners are bound. On layout, the sheet is set fully expanded with a peek
 * height of 0, so a collapse counts as a close. The binding is only non-null between onCreateView
 * and onDestroyView.
 */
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
import databinding.UnregisteredSheetBinding

/**
 * The callbacks are run from the observer and always before dismiss(), so the sheet still exists
 * while they run.
 */
class MbUnregisteredSheetDialog(private val logout: () -> Unit, private val close: () -> Unit) : BaseBottomSheetFragment() {
    private var binding: UnregisteredSheetBinding? = null
    private val viewModel: MbUnregisteredSheetDialogViewModel by viewModels()

    private fun setupBottomSheet() {
        (dialog as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            .also { bottomSheet ->
                BottomSheetBehavior.from(bottomSheet).apply {
                    this.state = BottomSheetBehavior.STATE_EXPANDED
                    // A peek height of 0 gives the collapsed state no visible height, which is why
                    // the view model treats a collapse as a close.
                    this.peekHeight = 0
                    addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        }

                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // Every state is forwarded, but only STATE_COLLAPSED produces an
                            // event.
                            viewModel.onStateChanged(newState)
                        }
                    })
                }
            }
    }

    private fun bindClickListeners() {
        // The dialog's bottom sheet container only exists once the view is laid out
        requireView().viewTreeObserver.addOnGlobalLayoutListener {
            setupBottomSheet()
        }
        // After onDestroyView the binding is null, so no listeners are set.
        binding?.run {
            btnDismiss.setOnClickListener { viewModel.requestDismiss() }
            btnLogout.setOnClickListener { viewModel.requestLogout() }
            btnClose.setOnClickListener { viewModel.requestClose() }
        }
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so close()
        // and logout() never run without a view.
        viewModel.state.observe(viewLifecycleOwner) { event ->
            when (event) {
                is SheetEvent.CloseEvent -> {
                    close()
                    dismiss()
                }

                is SheetEvent.LogoutEvent -> {
                    logout()
                    dismiss()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = UnregisteredSheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released so the fragment does not hold the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.trackViewCreated()
        observeViewModel()
        bindClickListeners()
    }
}
