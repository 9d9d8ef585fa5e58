/*
 * Shows the user's followed competitions and teams on a profile screen and opens the sport or team
 * selector. onViewCreated first acts on any pending deep link, then observes two LiveData sources:
 * the activity-scoped shared loadStatus, which tells the per-screen view model to reload, and that
 * view model's state, which fills or hides the list sections. Tapping a section row asks the view
 * model to emit an event, and the events observer turns that event into navigation. onDestroyView
 * resets both view models and drops the binding, so later updates reach no views.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkHandler
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbSelectSportsFragment
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbTeamSelectorFragment
import es.zenvivex.laligatvott.common.deeplink.DeeplinkManager
import host.HostActivity
import base.BaseFragment
import navigation.FragmentNavigator
import es.zenvivex.laligatv.mobile.features.adapters.SportsAdapter as CompetitionsAdapter
import es.zenvivex.laligatv.mobile.features.adapters.TeamsAdapter
import sh.RecommendedContentBinding
import model.SportItem
import entity.Team

class MbRecommendedContentFragment : BaseFragment() {

    /**
     * Scoped to the parent fragment when there is one, so this view model outlives this fragment's
     * view and is shared with whatever else uses that parent as owner.
     */
    private val viewModel by viewModels<MbRecommendedContentViewModel>({ parentFragment ?: this })
    private val sharedViewModel: MbSharedRecommendedContentViewModel by activityViewModels()
    /**
     * Non-null only between onCreateView and onDestroyView; every view helper goes through
     * binding?.let or a safe call, so state arriving outside that window is skipped.
     */
    var binding: RecommendedContentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.fragmentCreated()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecommendedContentBinding.inflate(inflater, container, false)
        setMainView(binding!!.root)
        setResourceId(R.id.root_recommended_content)
        // Returns the root registered just above, so the inflated binding root is the view this
        // fragment shows.
        return getMainView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both view models can outlive this view, one through the parent-fragment scope and one
        // through the activity, so they are reset here together with the binding.
        viewModel.clearValues()
        sharedViewModel.clearValues()
        binding = null
    }

    override fun getTitle(): String =
        "${requireContext().getString(R.string.recommended_content_title)}"

    override fun onResume() {
        super.onResume()
        viewModel.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleDeepLink()
        observeStatus()
        observeActions()
    }

    private fun handleDeepLink() {
        (activity as HostActivity?)?.let {
            // The URI is read from the singleton each time a view is created; the SPORTS and TEAMS
            // checks are independent, and handle runs with the host activity whether or not either
            // one navigated.
            DeeplinkManager.instance.uri?.let { uri ->
                val mbDeepLinkHandler = MbDeepLinkHandler(uri)
                val pathSegment = mbDeepLinkHandler.getPathSegment()
                // For example, a segment matching SPORTS replaces this screen with the sports
                // selector before the handler processes the link.
                if (MbDeepLinkHandler.Path.SPORTS.matches(pathSegment)) {
                    navigateTo(MbSelectSportsFragment())
                }
                if (MbDeepLinkHandler.Path.TEAMS.matches(pathSegment)) {
                    navigateTo(MbTeamSelectorFragment())
                }
                mbDeepLinkHandler.handle(it)
            }
        }
    }

    private fun observeActions() {
        // Observed with the view lifecycle, so events stop when the view is destroyed; any
        // ProfileAction other than the two open actions is ignored.
        viewModel.events.observe(viewLifecycleOwner) {
            when (it) {
                is ProfileAction.ProfileActionOpenTeams ->
                    navigateTo(MbTeamSelectorFragment())
                is ProfileAction.ProfileActionOpenSports ->
                    navigateTo(MbSelectSportsFragment())
                else -> { /* no-op */ }
            }
        }
    }

    private fun onCompetitionsClick(view: View) {
        viewModel.emitSportsChanged()
    }

    private fun onTeamsClick(view: View) {
        viewModel.emitTeamsChanged()
    }

    private fun navigateTo(baseFragment: Fragment) {
        // The target fragment takes this fragment's place in the container given by
        // getContainerId.
        FragmentNavigator.replaceFragment(this@MbRecommendedContentFragment, getContainerId(), baseFragment)
    }

    private fun showCompetitions(sports: List<SportItem>) {
        binding?.let { binding ->
            binding.itemRvCompetitions.itemRv.setOnClickListener { view -> onCompetitionsClick(view) }
            binding.itemRvCompetitions.tvContentProfileTitle.text =
                getString(R.string.followed_competitions)
            binding.itemRvCompetitions.recyclerView.adapter = CompetitionsAdapter(sports) {
            }
        }
    }

    private fun showTeams(teams: List<Team>) {
        binding?.let { binding ->
            binding.containerTeams.visibility = View.VISIBLE
            binding.itemRvTeams.itemRv.setOnClickListener { view -> onTeamsClick(view) }
            binding.itemRvTeams.tvContentProfileTitle.text = context?.getString(R.string.followed_teams)
            binding.itemRvTeams.recyclerView.adapter = TeamsAdapter(teams)
        }
    }

    private fun hideTeamsContainer() {
        binding?.containerTeams?.visibility = View.GONE
    }

    private fun observeStatus() {
        // A cleared (null) status is ignored.
        sharedViewModel.loadStatus.observe(viewLifecycleOwner) {
            when (it) {
                is LoadStatus.TeamsChanged -> viewModel.reloadFavoriteTeams()
                is LoadStatus.SportsChanged -> viewModel.sportsUpdated()
                null -> {}
            }
        }
        viewModel.state.observe(viewLifecycleOwner) {
            // Each state updates only its own section; an empty state hides teams but leaves the
            // competitions section as it was.
            when (it) {
                is ContentState.ContentStateCompetitions -> showCompetitions(it.items)
                is ContentState.ContentStateTeams -> showTeams(it.items)
                is ContentState.ContentStateEmpty -> hideTeamsContainer()
                null -> {}
            }
        }
    }
}
