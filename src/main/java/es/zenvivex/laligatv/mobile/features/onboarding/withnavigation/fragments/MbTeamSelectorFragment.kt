/*
 * Runs the onboarding team-picking screen. The view model publishes teamsState, and on Success the
 * fragment builds a three-column grid where season headers fill a whole row and each team tap goes
 * to toggleTeam. Toolbar back, system back and the skip banner all report to the view model. Its
 * continueState reply decides whether to navigate onward, pop the navigation or fragment back
 * stack, or refresh the activity-wide recommended content. The back-press callback is added only
 * when teamsState reports Loading, and the guest flag is copied into the view model each time the
 * view is created.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.coliseum.therugbynetwork.R
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatv.mobile.features.adapters.TeamsAdapter
import es.zenvivex.laligatv.mobile.features.guestMode.MbGuestSubscriptionsParentViewModel
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbSharedRecommendedContentViewModel
import utils.DialogHelper
import base.BaseFragment
import sh.FragmentMbTeamSelectorBinding
import entities.Competition

/**
 * Onboarding step for picking favourite teams. Back presses, skipping and continuing all go
 * through the view model, which answers with a ContinueState.
 */
class MbTeamSelectorFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentMbTeamSelectorBinding
    /**
     * Stays null until teamsState first reports Loading. A handled back press or forward
     * navigation removes the callback but keeps the reference.
     */
    private var onBackPressedCallback: OnBackPressedCallback? = null

    private val viewModel: MbTeamSelectorViewModel by viewModels()
    /**
     * Activity-scoped, so this and the next view model share state with other fragments of the
     * same activity.
     */
    private val guestSubscriptionsViewModel: MbGuestSubscriptionsParentViewModel by activityViewModels()
    private val sharedContentViewModel: MbSharedRecommendedContentViewModel by activityViewModels()

    override val analyticsHierarchy: AnalyticsHierarchy
        get() = AnalyticsHierarchyBuilder(CommonScreenNames.REGISTRO_EQUIPOS_FAVORITOS).build()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMbTeamSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onViewCreated has already called
        // reload.
        viewModel.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.teamSelectorToolbar.appBarLayout.visibility = View.VISIBLE

        viewModel.reload()

        observeGuestSubscriptionRegister()
        setClickListeners()
        observeActions()
        observeStatus()
    }

    private fun observeActions() {
        // Enabled pops the NavController stack, while Disabled pops the parent FragmentManager
        // stack, which is a different back stack.
        viewModel.continueState.observe(viewLifecycleOwner) { action ->
            when (action) {
                is ContinueState.GuestContinue -> navigateToNext()
                is ContinueState.Enabled -> findNavController(this).popBackStack()
                is ContinueState.Disabled -> parentFragmentManager.popBackStack()
                is ContinueState.NoTeams -> refreshSharedContent()
            }
        }
    }

    private fun refreshSharedContent() {
        sharedContentViewModel.refresh()
    }

    private fun navigateToNext() {
        findNavController(this).navigate(R.id.onboarding_next)
        // The back callback is bound to this view's lifecycle; removing it here as well keeps it
        // from catching back presses while the next screen opens.
        onBackPressedCallback?.remove()
    }

    private fun onSkipClicked(view: View) {
        viewModel.continueClick()
    }

    private fun onBackClicked(view: View) {
        viewModel.updateContinueState()
    }

    private fun onTeamsLoaded(seasons: List<Competition>?) {
        seasons?.let {
            // If the fragment is detached, activity is null and the teams are silently not shown.
            activity?.runOnUiThread {
                populateTeams(it)
            }
        }
    }

    private fun populateTeams(seasons: List<Competition>) {
        binding.teamSelectorContent.rvTeams.setHasFixedSize(true)
        // Three spans per row, so three teams share a row unless a header takes it.
        val layoutManager = GridLayoutManager(activity, 3)
        binding.teamSelectorContent.rvTeams.layoutManager = layoutManager
        val adapter = TeamsAdapter(seasons) { clickedTeam ->
            viewModel.toggleTeam(clickedTeam)
        }
        binding.teamSelectorContent.rvTeams.adapter = adapter

        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // For example, a header at position 0 returns 3 and fills its row, while each team
                // returns 1.
                return if (adapter.isSeasonHeader(position)) layoutManager.spanCount else 1
            }
        }

        // The loading observer holds this specific adapter, and a later Success with a new adapter
        // adds another observer.
        observeTeamsInteraction(adapter)
    }

    private fun observeTeamsInteraction(adapter: TeamsAdapter) {
        viewModel.loading.observe(
            viewLifecycleOwner,
            {
                // Whatever value loading emits, every row is rebound so the toggled selections
                // redraw.
                adapter.notifyItemRangeChanged(0, adapter.itemCount)
            }
        )
    }

    private fun observeGuestSubscriptionRegister() = with(guestSubscriptionsViewModel) {
        // The with block makes legalAccepted resolve on the guest subscriptions view model.
        viewModel.setGuestFlow(legalAccepted)
    }

    private fun registerBackCallback() {
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Removed before the view model is told, so a later back press goes on to the next
                // handler instead of back into this callback.
                onBackPressedCallback?.remove()
                viewModel.updateContinueState()
            }
        }
        // Tied to viewLifecycleOwner, so the dispatcher drops the callback when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback!!)
    }

    private fun observeStatus() {
        viewModel.teamsState.observe(viewLifecycleOwner) { status ->
            when (status) {
                is TeamsState.Success -> {
                    binding.teamSelectorContent.loadingView.loadingView.visibility = View.GONE
                    binding.teamSelectorContent.rvTeams.visibility = View.VISIBLE
                    onTeamsLoaded(status.teams)
                }
                is TeamsState.Error -> {
                    activity?.let {
                        // status.message is read as a string resource id. No dialog appears once
                        // the fragment is detached.
                        DialogHelper.showMessage(it, getString(status.message))
                    }
                }
                TeamsState.Loading -> {
                    // Every Loading emission adds a fresh callback, and the dispatcher tries the
                    // most recently added one first.
                    registerBackCallback()
                }
            }
        }
    }

    private fun setClickListeners() {
        // Both back paths end in updateContinueState, but only skip calls continueClick.
        binding.teamSelectorToolbar.backButton.setOnClickListener { onBackClicked(it) }
        binding.teamSelectorContent.skipBanner.root.setOnClickListener { onSkipClicked(it) }
    }
}
