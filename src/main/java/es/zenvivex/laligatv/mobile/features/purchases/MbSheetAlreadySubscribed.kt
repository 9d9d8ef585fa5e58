/*
 * Shows a bottom sheet telling the user they already hold a subscription, with text chosen from
 * the payment provider and expiry date given to the constructor. Clicks and sheet state changes go
 * to the view model, which answers through two LiveData streams. Status events fill the title,
 * description and logo and reveal the manage button. Action events run the close or manage
 * callback and then dismiss the sheet. The binding exists only between onCreateView and
 * onDestroyView, so each view access goes through a null check.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import base.BaseBottomSheetFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.coliseum.therugbynetwork.R
import databinding.SheetBinding
import es.zenvivex.laligatvott.common.subscriptions.PaymentProvider
import images.SubscriptionLogoLoader

/**
 * If the system recreates this fragment through its no-argument constructor, every parameter takes
 * its default: the Web provider, an empty date and logo, and callbacks that do nothing.
 */
class MbSheetAlreadySubscribed(
    private val paymentProvider: PaymentProvider = PaymentProvider.Web,
    private val expirationDate: String = "",
    private val subscriptionLogo: String = "",
    private val close: () -> Unit = {},
    private val onManageSubscription: () -> Unit = {},
) : BaseBottomSheetFragment() {

    private var binding: SheetBinding? = null
    // Scoped to this fragment, so the instance survives view recreation but not the fragment
    // itself.
    private val viewModel: MbSheetAlreadySubscribedViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SheetBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later observer or listener calls then find a null binding and change no views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both observers are registered before loading starts, so no status or action is emitted
        // before anything listens.
        observeStatus()
        observeActions()
        bindClickListeners()
        expandOnLayout(view)
        // Loading waits until the view has started, when the status observer is active and gets
        // each status in turn; an inactive one would get only the latest.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.loadSubscriptionStatus(paymentProvider, expirationDate)
        }
    }


    // Reached only on a Hide status, so the manage button is shown and wired only for the Google
    // Play path.
    private fun setupManageButton() {
        binding?.btnManageSubscription?.let { button ->
            button.visibility = View.VISIBLE
            button.setOnClickListener { viewModel.onManageClicked() }
        }
    }

    private fun observeActions() {
        viewModel.getActions().observe(viewLifecycleOwner) { action ->
            when (action) {
                is ActionEvent.Close -> {
                    close()
                    // The caller's callback runs before the sheet is dismissed, while the fragment
                    // is still attached.
                    dismiss()
                }

                is ActionEvent.ManageSubscription -> {
                    onManageSubscription()
                    dismiss()
                }
            }
        }
    }

    private fun bindClickListeners() {
        binding?.let { b ->
            b.btnClose.setOnClickListener { viewModel.onCloseClicked() }
            b.btnDismiss.setOnClickListener { viewModel.onDismissClicked() }
        }
    }

    private fun expandOnLayout(sheetView: View) {
        // The listener is never removed, so expandSheet runs after each global layout pass of this
        // view tree.
        sheetView.viewTreeObserver.addOnGlobalLayoutListener {
            expandSheet()
        }
    }

    // Opens the sheet fully and forwards its state changes to the view model.
    private fun expandSheet() {
        val dialog = dialog as BottomSheetDialog
        val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // A peek height of zero makes the collapsed state hide the sheet entirely, and the view
        // model treats a collapse as a close.
        behavior.peekHeight = 0
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                viewModel.onSheetStateChanged(newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }


    private fun observeStatus() {
        viewModel.getStatus().observe(viewLifecycleOwner) { status ->
            when (status) {
                is StatusEvent.ShowExpiration -> setExpirationText(status.res, status.date)
                is StatusEvent.Hide -> setupManageButton()
                is StatusEvent.ShowTitle -> binding?.textTitle?.setText(getString(status.res))
            }
        }
    }

    private fun setExpirationText(res: Int, date: String?) {
        binding?.let { b ->
            b.textDescription.text = if (date == null) getString(res) else getString(res, date)
            // The logo is loaded only together with an expiration status.
            loadLogo(subscriptionLogo)
        }
    }

    private fun loadLogo(logoUrl: String?) {
        binding?.let { b ->
            SubscriptionLogoLoader(b.imageView, logoUrl).load()
        }
    }
}
