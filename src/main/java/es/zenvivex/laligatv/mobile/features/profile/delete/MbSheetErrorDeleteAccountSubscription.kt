/*
 * Shows the subscriptions that block account deletion in a bottom sheet and sends its two button
 * clicks through a view model. onViewCreated observes the view model's action LiveData. Accept
 * runs the callback passed to the constructor and then closes the sheet, while Dismiss only closes
 * it. The list and the callback are plain fields, so a sheet made with the no-argument constructor
 * shows an empty list and its accept does nothing.
 */
package es.zenvivex.laligatv.mobile.features.profile.delete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import bf.SubscriptionsAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import sh.MbSheetErrorDeleteAccountSubscriptionBinding
import models.DeleteAccountErrorBO as Subscription

class MbSheetErrorDeleteAccountSubscription() : BottomSheetDialogFragment() {

    private var _binding: MbSheetErrorDeleteAccountSubscriptionBinding? = null
    /**
     * The getter stays nullable, so every use goes through safe calls and does nothing before
     * onCreateView inflates the binding.
     */
    private val binding get() = _binding

    private val viewModel by viewModels<MbErrorDeleteAccountSubscriptionViewModel>()

    private var accept: () -> Unit = {}
    private var subscriptions: List<Subscription> = listOf()

    constructor(subscriptionList: List<Subscription>, accept: () -> Unit) : this() {
        this.subscriptions = subscriptionList
        this.accept = accept
    }

    fun onPrimaryButtonClick(view: View) {
        viewModel.onAcceptClick()
    }

    fun onSecondaryButtonClick(view: View) {
        viewModel.onDismissClick()
    }

    private fun dismissSheet() {
        dismiss()
    }

    private fun acceptAndDismiss() {
        // The callback runs before dismiss, while the sheet is still showing.
        accept()
        dismiss()
    }

    private fun initActionListener() {
        // Tying the observer to viewLifecycleOwner means handleAction runs only while the sheet's
        // views exist.
        viewModel.action.observe(viewLifecycleOwner, ::handleAction)
    }

    private fun handleAction(action: DeleteSubscriptionErrorAction) {
        // Any other action value is ignored.
        if (action == DeleteSubscriptionErrorAction.Dismiss) dismissSheet()
        else if (action == DeleteSubscriptionErrorAction.Accept) acceptAndDismiss()
    }

    private fun bindSubscriptions(subscriptions: List<Subscription>) {
        val adapter = SubscriptionsAdapter(subscriptions)
        binding?.subscriptionsList?.adapter = adapter
    }

    private fun setupClickListeners() {
        binding?.apply {
            acceptButton.setOnClickListener(::onPrimaryButtonClick)
            dismissButton.setOnClickListener(::onSecondaryButtonClick)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = MbSheetErrorDeleteAccountSubscriptionBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        initActionListener()
        bindSubscriptions(subscriptions)
    }
}
