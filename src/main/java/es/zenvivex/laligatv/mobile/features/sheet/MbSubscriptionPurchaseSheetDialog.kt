/*
 * Shows a bottom sheet that asks the user to subscribe, filling its image and text from the app
 * config and sending both buttons and sheet drags through the view model. A click calls
 * emitDismiss or emitSubscribe and the view model posts a SheetState. observeState reacts by
 * running the matching callback from the constructor and then dismissing. The binding exists only
 * between onCreateView and onDestroyView, so helpers reach it through safe calls. onViewCreated
 * records the screen view, then wires the listeners and the observer before filling the content.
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
import localization.resolveWithFallback
import ng.runWhenResumed
import appconfig.AppConfigHolder
import base.BaseBottomSheetFragment
import images.ImageLoader
import images.ImageRequest
import sh.MbSubscriptionPurchaseSheetBinding

class MbSubscriptionPurchaseSheetDialog() : BaseBottomSheetFragment() {
    private var binding: MbSubscriptionPurchaseSheetBinding? = null

    /**
     * Both callbacks default to no-ops, so an instance built with the no-arg constructor still
     * dismisses on each outcome but notifies no caller.
     */
    private var close: () -> Unit = {}
    private var subscribe: () -> Unit = {}

    private val viewModel: MbSubscriptionPurchaseSheetDialogViewModel by viewModels()

    constructor(close: () -> Unit, subscribe: () -> Unit) : this() {
        this.close = close
        this.subscribe = subscribe
    }

    private fun setupBottomSheet() {
        // The cast throws if the fragment's dialog is not a BottomSheetDialog.
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheet =
            bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // design_bottom_sheet is the Material container id; the non-null assertion throws if the
        // dialog has no such view.
        val behavior = BottomSheetBehavior.from<FrameLayout?>(bottomSheet!!)
        // Opening fully with a peek height of zero means a downward drag collapses the sheet to
        // nothing, and the callback turns that collapse into a dismiss.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.peekHeight = 0
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Every state change is forwarded, but the view model acts only on
                // STATE_COLLAPSED.
                viewModel.onSheetStateChanged(newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    private fun onCloseClicked(view: View) {
        viewModel.emitDismiss()
    }

    private fun onSubscribeClicked(view: View) {
        viewModel.emitSubscribe()
    }

    private fun bindClickListeners() {
        // The bottom sheet container only exists once the dialog has been laid out
        requireView().viewTreeObserver.addOnGlobalLayoutListener {
            setupBottomSheet()
        }
        binding?.apply {
            btnBottomsheetSubscriptionsClose.setOnClickListener { onCloseClicked(it) }
            btnBottomsheetSubscriptionsSubscribe.setOnClickListener { onSubscribeClicked(it) }
        }
    }

    private fun observeState() {
        viewModel.state.observe(viewLifecycleOwner) { event ->
            when (event) {
                is SheetState.Hidden -> {
                    // Hidden comes from both the close button and a collapse, so close runs in
                    // either case before the fragment goes away.
                    close.invoke()
                    dismiss()
                }

                is SheetState.Subscribe -> {
                    subscribe.invoke()
                    dismiss()
                }

                else -> Unit
            }
        }
    }

    /**
     * Does nothing when the binding is null, for example after the view has been destroyed.
     */
    private fun populateContent() = binding?.run {
        ImageLoader.load(
            ImageRequest(
                ivBottomsheetSubscriptionsImage,
                AppConfigHolder.config.images.subscriptionNeededDialog.resolveWithFallback(),
            )
        )
        tvBottomsheetSubscriptionsText.text =
            AppConfigHolder.config.texts.subscriptionsRequired.resolveWithFallback()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = MbSubscriptionPurchaseSheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here means the fragment keeps no reference to a destroyed view, and
        // the next onCreateView inflates a fresh one.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.trackViewCreated()
        bindClickListeners()
        observeState()
        populateContent()
    }

    override fun onResume() {
        super.onResume()
        runWhenResumed {
            viewModel.emitDismiss()
        }
    }
}
