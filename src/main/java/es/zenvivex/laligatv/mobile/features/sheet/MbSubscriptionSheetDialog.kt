/*
 * Shows a bottom sheet telling the user that content needs a subscription, filling its image and
 * texts from the app configuration once the view exists. Closing goes through the ViewModel: the
 * close button and a collapse of the sheet both post to dismissEvents, and this fragment's
 * observer then runs close() followed by dismiss(). The binding exists only between onCreateView
 * and onDestroyView, so view code reads it as nullable.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import com.coliseum.therugbynetwork.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ng.onReady
import localization.resolve
import appconfig.AppConfigHolder
import base.BaseBottomSheetFragment
import images.ImageLoader
import images.ImageRequest
import sh.SubscriptionSheetBinding

/**
 * Bottom sheet que avisa de que el contenido requiere suscripción. close has a default, so the
 * system can recreate the sheet through a no-argument constructor.
 */
class MbSubscriptionSheetDialog(private val close: () -> Unit = {}) : BaseBottomSheetFragment() {

    private val viewModel: MbSubscriptionSheetDialogViewModel by viewModels()
    // Set in onCreateView and cleared in onDestroyView, so the fragment keeps no views after they
    // are destroyed.
    private var binding: SubscriptionSheetBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = SubscriptionSheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.trackViewCreated()
        observeEvents()
        setupListeners(view)
        bindContent()
        onReady { onCloseClicked() }
    }

    private fun setupListeners(view: View) {
        // setupBottomSheet runs on each global layout pass of this view, after the dialog's sheet
        // container has been laid out.
        view.viewTreeObserver.addOnGlobalLayoutListener { setupBottomSheet() }
        binding?.btnClose?.setOnClickListener { onCloseClicked() }
    }

    // Abre el sheet expandido, sin altura de peek, y avisa al ViewModel de cada cambio de estado
    private fun setupBottomSheet() {
        // Throws if the dialog is not a BottomSheetDialog or, on the next lines, if it has no
        // design_bottom_sheet view.
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.peekHeight = 0
        behavior.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    viewModel.onSheetStateChanged(newState)
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            }
        )
    }

    private fun onCloseClicked() {
        // Nothing is dismissed here; the ViewModel posts an event that observeEvents turns into
        // the actual close.
        viewModel.requestDismiss()
    }

    private fun observeEvents() {
        // Tied to viewLifecycleOwner, so the observer is removed with the view; the caller's
        // close() runs before dismiss() is requested.
        viewModel.dismissEvents.observe(viewLifecycleOwner) {
            close()
            dismiss()
        }
    }

    private fun bindContent() {
        val binding = binding ?: return
        ImageLoader.load(
            ImageRequest(
                target = binding.ivBottomsheetSubscriptionsImage,
                url = AppConfigHolder.config.images.subscriptionNeededDialog.resolve(),
            )
        )
        binding.tvSubscriptionsRequired.text = AppConfigHolder.config.texts.subscriptionsRequired.resolve()
        binding.tvUpgradeToPlus.text = AppConfigHolder.config.texts.subscriptionsUpgradeToPlus.resolve()
        // Parsed as HTML in legacy mode, so markup in the configured string is shown as styled
        // text rather than raw tags.
        binding.tvWebRedirection.text =
            HtmlCompat.fromHtml(
                AppConfigHolder.config.texts.subscriptionsWebRedirection.resolve(),
                HtmlCompat.FROM_HTML_MODE_LEGACY,
            )
    }
}
