/*
 * Hosts the subscription step of onboarding. It inflates its layout, hands the activity to the
 * view model once the view exists, and turns each ViewAction the view model posts into navigation.
 * Opening main starts a new activity and closes the current task's stack, while login and offers
 * stay inside the navigation graph.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment.findNavController
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbSubscriptionViewModel.ViewAction
import navigation.NavigationHelper
import base.BaseFragment
import re.SubscriptionFragmentDirections
import sh.SubscriptionBinding

class MbSubscriptionFragment : BaseFragment() {

    private var binding: SubscriptionBinding? = null

    val viewModel: MbSubscriptionViewModel by viewModels()

    private fun navigateToMain() {
        val mainActivity = Intent(activity, MbMainActivity::class.java)
        startActivity(mainActivity)

        // finishAffinity closes this activity and those below it in the task that share its
        // affinity, so pressing back from main does not return to onboarding.
        activity?.finishAffinity()
    }

    private fun navigateToLogin() {
        NavigationHelper.navigate(findNavController(this), SubscriptionFragmentDirections.toLogin())
    }

    private fun navigateToOffers() {
        NavigationHelper.navigate(findNavController(this), SubscriptionFragmentDirections.toOffers())
    }

    private fun observeActions() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed. LiveData
        // also replays its latest value, so an action posted during viewCreated, before this call,
        // still arrives.
        viewModel.actions.observe(viewLifecycleOwner) { action ->
            when (action) {
                ViewAction.OpenMain -> navigateToMain()
                ViewAction.OpenLogin -> navigateToLogin()
                ViewAction.OpenOffers -> navigateToOffers()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SubscriptionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.viewCreated(requireActivity())

        observeActions()
    }
}
