/*
 * Shows the user's consents in a list, saves them, and runs the delete-account flow. onViewCreated
 * starts the view model and then observes two streams: a view state that switches between loading,
 * the consent list, the save button, content and an error toast, and one-shot actions that close
 * the screen, open result sheets or go to onboarding. The consents field links them: ShowConsents
 * fills it and the save button's click submits it. Delete confirmation, success and
 * subscription-error sheets each hide the delete spinner that showDeleteLoading turned on.
 */
package es.zenvivex.laligatv.mobile.features.profile.consents

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import base.BaseFragment

import com.coliseum.therugbynetwork.R

import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import es.zenvivex.laligatv.mobile.features.profile.delete.MbSheetConfirmDeleteAccount
import es.zenvivex.laligatv.mobile.features.profile.delete.MbSheetDeleteAccountOK
import es.zenvivex.laligatv.mobile.features.profile.delete.MbSheetErrorDeleteAccountSubscription

import fh.toast

import qd.ConsentsAdapter

import sh.ConsentsBinding

import domain.Consent
import models.DeleteAccountErrorBO as Subscription

class MbConsentsFragment : BaseFragment() {
    lateinit var binding: ConsentsBinding
    private val viewModel: MbConsentsViewModel by viewModels()
    /**
     * Stays empty until the first ShowConsents state arrives, so a save before then submits an
     * empty list.
     */
    private var consents: List<Consent> = ArrayList()

    override fun getTitle(): String = getString(R.string.consents)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ConsentsBinding.inflate(inflater, container, false)
        // rootView must be set here because the error toast and setupSaveButton's lookup both read
        // it once the observers run.
        rootView = binding.root
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called before the observers attach; LiveData hands an attaching observer its latest
        // value, so a state set during this call is still shown.
        viewModel.viewCreated()
        observeStatus()
        observeActions()
        setupDeleteListener()
    }

    private fun observeActions() {
        viewModel.getActionResult()
            .observe(viewLifecycleOwner) { event ->
                val action: ConsentsAction? = event.getContentIfNotHandled()

                action?.let {
                    // There is no else branch, so an action not listed here is ignored.
                    when {
                        action == ConsentsAction.ConsentsSaved -> {
                            closeScreen()
                        }

                        action == ConsentsAction.LeaveAfterDeletion -> {
                            navigateToOnboarding()
                        }

                        action is ConsentsAction.SubscriptionsError -> {
                            showErrorSubscriptionDialog(
                                action.subscriptionList
                            )
                        }

                        action == ConsentsAction.DeleteSuccess -> {
                            showDeleteOkDialog()
                        }
                    }
                }
            }
    }

    private fun observeStatus() {
        viewModel.getViewState().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ConsentsState.ShowContent -> {
                    showContent()
                }

                is ConsentsState.ShowConsents -> {
                    showConsents(status.consents)
                }

                is ConsentsState.ShowError -> {
                    rootView.toast(getString(R.string.some_error_exists))
                }

                is ConsentsState.ShowSaveButton -> {
                    setupSaveButton()
                }

                is ConsentsState.ShowLoading -> {
                    showLoading()
                }
            }
        }
    }

    private fun navigateToOnboarding() {
        binding.loading.root.visibility = View.GONE
        startActivity(Intent(activity, OnboardingActivity::class.java))
        // finishAffinity also closes the activities below this one with the same affinity, so back
        // from onboarding cannot return to the deleted account's screens.
        activity?.finishAffinity()
    }

    private fun showConsents(consents: List<Consent>) {
        binding.rvConsents.visibility = View.VISIBLE
        // The same list object goes to the adapter and, later, to submitConsents.
        this.consents = consents

        binding.rvConsents.setHasFixedSize(true)

        // Each ShowConsents builds a new layout manager and adapter, replacing any earlier ones.
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.rvConsents.layoutManager = layoutManager

        val adapter = ConsentsAdapter(consents)
        binding.rvConsents.adapter = adapter
    }

    private fun showContent() {
        binding.btnDeleteAccount.visibility = View.VISIBLE
        binding.loading.root.visibility = View.GONE
    }

    private fun showLoading() {
        binding.loading.root.visibility = View.VISIBLE
        binding.rvConsents.visibility = View.GONE
    }

    private fun setupSaveButton() {
        // Looked up through rootView rather than the binding; the !! throws if the view is not in
        // the inflated layout.
        rootView.findViewById<TextView>(R.id.tv_save)!!.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                // Hides the list and shows the spinner until the view model answers with a new
                // state or action.
                showLoading()
                // Each ShowSaveButton state replaces this listener rather than adding another.
                viewModel.submitConsents(consents)
            }
        }
    }

    private fun setupDeleteListener() {
        binding.btnDeleteAccount.setOnClickListener {
            MbSheetConfirmDeleteAccount({
                // The spinner appears only after the user confirms in the sheet, not on the first
                // tap.
                showDeleteLoading()
                viewModel.deletePressed()
            }).show(parentFragmentManager, "")
        }
    }

    private fun showDeleteOkDialog() {
        // The spinner is hidden before the sheet opens so it does not stay on screen behind it.
        binding.llDeleteAccount.deleteLoading.visibility = View.GONE

        MbSheetDeleteAccountOK(
            {
                viewModel.leaveAfterDeletion()
            }
        ).apply {
            // Not cancelable, so the sheet can only be closed through its callback, which leads on
            // to the onboarding screen.
            isCancelable = false
            show(this@MbConsentsFragment.parentFragmentManager, "")
        }
    }

    private fun showErrorSubscriptionDialog(subscriptionList: List<Subscription>) {
        binding.llDeleteAccount.deleteLoading.visibility = View.GONE

        // The callback does nothing, so closing this sheet leaves the user on the consents screen.
        MbSheetErrorDeleteAccountSubscription(
            subscriptionList,
            { }
        ).show(parentFragmentManager, "")
    }

    private fun showDeleteLoading() {
        binding.llDeleteAccount.deleteLoading.visibility = View.VISIBLE
        // Setting a click listener makes the overlay clickable, so taps on it are consumed instead
        // of reaching the views underneath.
        binding.llDeleteAccount.deleteLoading.setOnClickListener(this::noOp)
    }

    // Consumes clicks on the delete loading overlay.
    private fun noOp(view: View) {}
}
