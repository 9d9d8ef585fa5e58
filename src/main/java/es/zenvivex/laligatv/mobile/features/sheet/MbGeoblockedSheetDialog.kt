/*
 * Shows a bottom sheet telling the user that content is geoblocked, with texts from app config and
 * a close button. User actions go to the view model, which answers through its events LiveData. A
 * Dismiss event makes the sheet call dismiss(), and dismiss() in turn asks the view model for
 * Close, which runs the caller's onClose callback. The sheet is forced expanded with zero peek
 * height, so a collapse reported by its behavior is treated as closing.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import base.BaseBottomSheetFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import appconfig.AppConfigHolder
import databinding.MbGeoblockedSheetBinding
import text.TextResolver

class MbGeoblockedSheetDialog() : BaseBottomSheetFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through safe calls and
     * does nothing once the view is gone.
     */
    private var _binding: MbGeoblockedSheetBinding? = null
    private val binding get() = _binding
    /**
     * Empty unless the one-argument constructor is used; a fragment rebuilt by the system through
     * the no-argument constructor keeps this empty default.
     */
    private var onClose: () -> Unit = {}
    private val viewModel: MbGeoblockedSheetDialogViewModel by viewModels()

    constructor(close: () -> Unit) : this() {
        this.onClose = close
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = MbGeoblockedSheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a recreated view sends the screen event again.
        viewModel.trackGeoblockedView()
        setupListeners()
        observeActions()
        bindTexts()
    }

    private fun observeActions() {
        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is GeoblockedEvent.Dismiss -> dismiss()

                is GeoblockedEvent.Close -> {
                    onClose()
                }
            }
        }
    }

    private fun setupListeners() {
        // The behavior is set up from a layout callback rather than directly, so the dialog window
        // and its sheet container exist when they are looked up.
        requireView().viewTreeObserver.addOnGlobalLayoutListener {
            setupBottomSheet()
        }
        binding?.closeButton?.setOnClickListener(::onCloseClicked)
    }

    private fun setupBottomSheet() {
        val bottomSheetDialog = dialog as BottomSheetDialog
        // Throws if the dialog is not a BottomSheetDialog or its layout has no sheet container
        // with this id.
        val bottomSheet =
            bottomSheetDialog.findViewById<FrameLayout>(
                com.coliseum.therugbynetwork.R.id.design_bottom_sheet,
            )!!
        val behavior = BottomSheetBehavior.from(bottomSheet)

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With a peek height of 0 a collapsed sheet is fully off screen, and the view model turns
        // STATE_COLLAPSED into Dismiss, so dragging the sheet down from expanded ends in
        // dismiss().
        behavior.peekHeight = 0
        behavior.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(
                    bottomSheet: View,
                    slideOffset: Float,
                ) {
                }

                override fun onStateChanged(
                    bottomSheet: View,
                    newState: Int,
                ) {
                    viewModel.onSheetStateChanged(newState)
                }
            },
        )
    }

    /**
     * Takes the clicked view only to match View.OnClickListener for the method reference; the view
     * model posts Dismiss, so closing goes through dismiss() like the other paths.
     */
    private fun onCloseClicked(view: View) {
        viewModel.onCloseClicked()
    }

    private fun bindTexts() {
        binding?.apply {
            geoBlockedText.text =
                TextResolver.resolve(
                    AppConfigHolder.config.texts.subscriptionGeoBlocked,
                )
            webRedirectionText.text =
                TextResolver.resolve(
                    AppConfigHolder.config.texts.subscriptionGeoBlockedWebRedirection,
                )
        }
    }

    /**
     * onDismiss sets Close synchronously, so onClose runs here before the base dismissal tears
     * down the view and its observer.
     */
    override fun dismiss() {
        viewModel.onDismiss()
        super.dismiss()
    }
}
