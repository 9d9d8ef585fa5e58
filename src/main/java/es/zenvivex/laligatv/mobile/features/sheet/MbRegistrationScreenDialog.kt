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
import localization.resolve
import appconfig.AppConfigHolder
import base.BaseBottomSheetFragment
import images.ImageLoader
import images.ImageRequest
import sh.SheetRegistrationBinding

/**
 * The system recreates the sheet with the defaults, so its callbacks are then no-ops and the
 * buttons only close it.
 */
class MbRegistrationScreenDialog(
    private val paymentRequired: Boolean = false,
    private val onClose: () -> Unit = {},
    private val onLogin: () -> Unit = {},
    private val onRegistration: () -> Unit = {}
) : BaseBottomSheetFragment() {

    private lateinit var binding: SheetRegistrationBinding
    private val viewModel by viewModels<MbRegistrationScreenDialogViewModel>()

    // A single instance: the behavior keeps a callback only once, so each layout pass adding it
    // again does not repeat the state changes.
    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            viewModel.onSheetStateChanged(newState)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SheetRegistrationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passed again on every view creation, so the view model also receives it after the view
        // is rebuilt.
        viewModel.setPaymentRequired(paymentRequired)
        setupListeners()
        observeState()
    }

    private fun observeState() {
        // Bound to the view lifecycle, so these observers are dropped when the view is destroyed
        // and not stacked on recreation.
        // The sheet can't be cancelled, so it goes before the screen it opens.
        viewModel.loginEvents.observe(viewLifecycleOwner) {
            dismiss()
            onLogin()
        }
        viewModel.registrationEvents.observe(viewLifecycleOwner) {
            dismiss()
            onRegistration()
        }
        viewModel.closeEvents.observe(viewLifecycleOwner) {
            dismiss()
            onClose()
        }

        ImageLoader.load(
            ImageRequest(
                target = binding.ivBottomsheetSubscriptionsImage,
                url = AppConfigHolder.config().images.subscriptionNeededDialog.resolve()
            )
        )

        // Switches the button and title texts between the subscription and the guest variant
        viewModel.status().observe(viewLifecycleOwner) {
            // Any other state leaves the texts as they are.
            when (it) {
                is RegistrationSheetVariant.PaymentRequired -> {
                    binding.tvBottomsheetSubscriptionsButton.setText(getString(R.string.inapp_purchases_button))
                    binding.tvBottomsheetSubscriptionsTitle.setText(getString(R.string.subscription_required_title))
                }

                is RegistrationSheetVariant.Guest -> {
                    binding.tvBottomsheetSubscriptionsButton.setText(getString(R.string.create_account))
                    binding.tvBottomsheetSubscriptionsTitle.setText(getString(R.string.guest_subscription_required_title))
                }

                else -> {}
            }
        }
    }

    private fun setupListeners() {
        // The listener stays registered, so this block runs after every layout pass of the view,
        // not only the first, and forces the sheet back to expanded each time.
        requireView().viewTreeObserver.addOnGlobalLayoutListener {
            // Assumes the dialog is a BottomSheetDialog holding the Material design_bottom_sheet
            // container; the `!!` below throws if that view is absent.
            val bottomSheet = (dialog as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
            BottomSheetBehavior.from(bottomSheet!!).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                // With no peek height, a collapsed sheet shows nothing.
                peekHeight = 0
                addBottomSheetCallback(sheetCallback)
            }
        }

        binding.btnBottomsheetSubscriptionsRegister.setOnClickListener { viewModel.onRegisterClick() }
        binding.btnBottomsheetSubscriptionsLogin.setOnClickListener { viewModel.onLoginClick() }
        binding.ivBottomsheetSubscriptionsClose.setOnClickListener { viewModel.onCloseClick() }
    }
}
