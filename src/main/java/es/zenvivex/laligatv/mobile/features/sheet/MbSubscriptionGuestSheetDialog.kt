/*
 * Shows a bottom sheet that the user cannot cancel, offering a guest a choice to subscribe, log in
 * or close, with an image and title taken from app config. Clicks go to the view model, and the
 * fragment observes the view model's state and maps each value to the matching callback. A Hidden
 * state both dismisses the sheet and reports the close. On each global layout the sheet is forced
 * expanded with zero peek height, and its state changes are forwarded to the view model.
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

import text.TextResolver
import appconfig.AppConfigHolder
import base.BaseBottomSheetFragment
import images.ImageLoader
import images.ImageRequest
import databinding.SheetSubscriptionGuestBinding

/**
 * Every callback has a default, so the class also has the no-argument constructor the system uses
 * to recreate it; recreated, its buttons only close it.
 */
class MbSubscriptionGuestSheetDialog(
    private val onClose: () -> Unit = {},
    private val onSubscribe: () -> Unit = {},
    private val onLogIn: () -> Unit = {}
) : BaseBottomSheetFragment() {

    private lateinit var binding: SheetSubscriptionGuestBinding
    // Scoped to this fragment through viewModels(), so the same instance is returned while the
    // fragment lives.
    private val viewModel: MbSubscriptionGuestSheetDialogViewModel by viewModels()

    // Forwards every state change to the view model without filtering; the view model decides what
    // each state means.
    private class SheetCallback(private val owner: MbSubscriptionGuestSheetDialog) :
        BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // no-op
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            owner.viewModel.onSheetStateChanged(newState)
        }
    }

    private fun configureBottomSheet() {
        // The cast and the !! throw if the dialog is not yet created or lacks the
        // design_bottom_sheet view.
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheetInternal =
            bottomSheetDialog.findViewById<FrameLayout>(
                R.id.design_bottom_sheet
            )!!
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal)
        // Setting the expanded state on every layout keeps the sheet fully open even if it was
        // dragged down.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With a peek height of 0, a collapsed sheet leaves no visible strip on screen.
        bottomSheetBehavior.peekHeight = 0
        bottomSheetBehavior.addBottomSheetCallback(SheetCallback(this))
    }

    private fun onSubscribeButtonClicked(view: View) = viewModel.clickSubscribe()
    private fun onCloseButtonClicked(view: View) = viewModel.dismiss()
    private fun onLogInButtonClicked(view: View) {
        viewModel.clickLogin()
    }

    private fun observeActions() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // callbacks never fire into a torn-down view.
        viewModel.state.observe(viewLifecycleOwner) { action ->
            when (action) {
                is SheetState.Login -> onLogIn()
                is SheetState.Subscribe -> onSubscribe()
                is SheetState.Hidden -> {
                    // The sheet is dismissed before onClose runs; after recreation, onClose is the
                    // default empty lambda.
                    dismiss()
                    onClose()
                }
            }
        }
    }

    private fun bindListeners() {
        // The listener is never removed, so configureBottomSheet runs on every layout pass; by
        // then the dialog and its design_bottom_sheet view exist.
        requireView().viewTreeObserver.addOnGlobalLayoutListener {
            configureBottomSheet()
        }
        binding.btnBottomsheetSubscriptionsSubscribe.setOnClickListener(::onSubscribeButtonClicked)
        binding.btnBottomsheetSubscriptionsClose.setOnClickListener(::onCloseButtonClicked)
        binding.btnBottomsheetSubscriptionsLogIn.setOnClickListener(::onLogInButtonClicked)
    }

    private fun populateContent() {
        // Back presses and outside taps do not close the sheet, so a Hidden state from the view
        // model is the only path that dismisses it here.
        isCancelable = false
        val imageView = binding.ivBottomsheetSubscriptionsImage
        // The image URL from config goes through TextResolver, the same way as the title text.
        val imageUrl = TextResolver.resolve(AppConfigHolder.config.images.subscriptionNeededDialog)
        ImageLoader.load(ImageRequest(imageView, imageUrl))
        binding.tvBottomsheetSubscriptionsTitle.text =
            TextResolver.resolve(AppConfigHolder.config.texts.subscriptionsRequired)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SheetSubscriptionGuestBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen is tracked once per view creation, before the observers and listeners are
        // attached.
        viewModel.trackScreen()
        observeActions()
        bindListeners()
        populateContent()
    }
}
