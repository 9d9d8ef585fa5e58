/*
 * Builds the explore screen: it inflates the layout, sets up the toolbar, handles any pending deep
 * link and then reacts to the view model's state and click streams. A loaded container list is
 * passed back to the view model with the two localized section titles, and a sections state is
 * rendered into the recycler through a fresh ExploreAdapter. Ad loading starts on the loading
 * state and runs alongside the list. An ad that arrives before the adapter exists waits in a
 * field, and showSports adds it when the adapter is built.
 */
package es.zenvivex.laligatv.mobile.features.main

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.coliseum.therugbynetwork.R
import com.sparklit.adbutler.Placement
import es.zenvivex.laligatv.mobile.features.ads.CmAdGroup
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkHandler
import es.zenvivex.laligatvott.common.deeplink.DeeplinkManager
import es.zenvivex.laligatvott.domain.model.ContainerBO
import toolbarbuilders.CastToolbarBuilder
import toolbarbuilders.DefaultToolbarBuilder
import toolbar.ToolbarHandler
import base.BaseFragment
import host.HostActivity
import navigation.ContainerNavigator
import navigation.FragmentNavigator
import explore.ExploreAdapter
import ads.CustomAdButlerLoader
import databinding.FragmentExploreBinding
import settings.AppSettings
import cast.CastButtonBinder
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Pantalla Explorar con las secciones de contenedores destacados y no destacados.
 */
class MbExplorerFragment : BaseFragment() {

    private val viewModel: MbExplorerViewModel by viewModels()
    private lateinit var binding: FragmentExploreBinding
    /**
     * Holds an ad that finished loading while no adapter existed yet; showSports hands it to each
     * adapter it creates.
     */
    private var placement: Placement? = null
    /**
     * Null until the first sections state; the ad callback uses it to decide between adding the ad
     * now or storing it.
     */
    private var adapter: ExploreAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentExploreBinding.inflate(inflater, container, false)
        attachRoot(binding.root)
        setRootId(R.id.root_channels_fragment)
        initToolbar()
        // Raises the overlay above its siblings so later-drawn views do not cover it.
        binding.overlayView.bringToFront()
        return rootView()
    }

    override fun getTitle(): String = getString(R.string.explore_title)

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only on first display.
        viewModel.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The deep link is handled before the observers are attached, so navigation can start
        // before any state is rendered.
        processDeepLink()
        observeStatus()
        observeActions()
    }

    private fun observeStatus() {
        // In the selected case singleOrNull yields a video only when the list holds exactly one:
        // with one video it opens directly, while with zero or two videos it is null and the main
        // activity handles the whole container.
        viewModel.state.observe(viewLifecycleOwner) { status ->
            when (status) {
                is ExplorerState.ContainerLoaded -> showChannels(status.getData())
                is ExplorerState.Sections -> showSports(status.getData())
                is ExplorerState.Loading -> initAds()
                is ExplorerState.Selected ->
                    // A channel made from one of the page's items plays that item.
                    status.getData().videos.singleOrNull()?.let { ContainerNavigator.openVideo(this, it) }
                        ?: (activity as MbMainActivity?)?.onContainerAction(status.getData(), this)
                is ExplorerState.Empty -> hideSports()
            }
        }
    }

    private fun observeActions() {
        // Internal links navigate from this fragment; external ones go to the main activity as
        // deep links.
        viewModel.clickEvents.observe(viewLifecycleOwner) { action ->
            when (action) {
                is ClickEvent.InternalLink -> ContainerNavigator.openLink(this, action.getData())
                is ClickEvent.ExternalLink -> (activity as MbMainActivity?)?.openDeeplink(action.getData())
            }
        }
    }

    private fun showChannels(items: List<ContainerBO>) {
        binding.loadingView.loadingView.visibility = View.GONE
        // The loading view is hidden even for an empty list, but no sections are requested then.
        if (items.isNotEmpty()) {
            val featured = getString(R.string.explore_featured)
            val others = getString(R.string.explore_non_featured)
            viewModel.buildSections(items, featured, others)
        }
    }

    private fun showSports(sections: List<Any>) {
        val recycler = binding.sportsRecycler
        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.llSportsContainer.visibility = View.VISIBLE

        // Every sections state creates a new adapter, replacing the previous one together with its
        // scroll position.
        val newAdapter = ExploreAdapter(
            sections,
            { container -> viewModel.selectContainer(container) },
            { clickedPlacement -> viewModel.openAd(clickedPlacement) }
        )
        adapter = newAdapter
        // Adds the pending ad before the adapter is attached, so it is part of the first layout.
        placement?.let { newAdapter.addPlacement(it) }
        recycler.adapter = newAdapter
    }

    private fun hideSports() {
        binding.llSportsContainer.visibility = View.GONE
    }

    fun scrollSportsToTop() {
        // Scrolling is skipped while the sections container is hidden.
        if (binding.llSportsContainer.visibility == View.VISIBLE) {
            binding.sportsRecycler.smoothScrollToPosition(0)
        }
    }

    private fun processDeepLink() {
        // Nothing is done unless the fragment is attached to an activity and a global deep link
        // URI is pending; paths other than the three checked are ignored.
        val hostActivity = activity as HostActivity?
        if (hostActivity != null) {
            val uri: Uri? = DeeplinkManager.instance.uri
            if (uri != null) {
                val deepLinkHandler = MbDeepLinkHandler(uri)
                val path = deepLinkHandler.getPath()
                if (MbDeepLinkHandler.Path.CHANNELS_CONTAINER_ID.matches(path)) {
                    // A container-id link replaces this screen with the container fragment before
                    // the handler runs.
                    FragmentNavigator.replace(
                        this,
                        containerViewId(),
                        MbContainerFragment.createFragmentForId(deepLinkHandler.getContainerId())
                    )
                    deepLinkHandler.handle(hostActivity)
                } else if (MbDeepLinkHandler.Path.SEARCH.matches(path)) {
                    if (AppSettings.getInstance().isNewToolbar()) {
                        // The search path clears the query, while the search-text path below fills
                        // it with the link's text; the query is touched only with the new toolbar.
                        setSearchQuery("")
                    }
                    openDeepLink(deepLinkHandler)
                } else if (MbDeepLinkHandler.Path.SEARCH_TEXT.matches(path)) {
                    if (AppSettings.getInstance().isNewToolbar()) {
                        setSearchQuery(deepLinkHandler.getSearchText())
                    }
                    openDeepLink(deepLinkHandler)
                }
            }
        }
    }

    private fun openDeepLink(deepLink: MbDeepLinkHandler) {
        (activity as MbMainActivity?)?.let { deepLink.handle(it) }
    }

    override fun resetSearch() {
        // Only the new toolbar keeps a search query, so nothing is cleared otherwise.
        if (AppSettings.getInstance().isNewToolbar()) {
            setSearchQuery("")
        }
    }

    private fun initToolbar() {
        val toolbar = binding.toolbarLayout.toolbar
        val handler = ToolbarHandler(toolbar)
        if (AppSettings.getInstance().isNewToolbar()) {
            handler.applyToolbar(DefaultToolbarBuilder().build(toolbar))
        } else {
            handler.applyToolbar(CastToolbarBuilder().build(toolbar))
            // The cast button is bound only in the older toolbar layout.
            CastButtonBinder(requireActivity(), binding.toolbarLayout.toolbarChromecast)
        }
    }

    private fun initAds() {
        if (!AppSettings.getInstance().isAdsDisabled()) {
            // When ads are disabled nothing loads and the placement field stays null.
            CustomAdButlerLoader(requireContext()) { loadedPlacement ->
                val current = adapter
                if (current != null) {
                    // With the adapter already built, the ad goes straight into it; otherwise it
                    // is kept until showSports runs.
                    current.addPlacement(loadedPlacement)
                } else {
                    placement = loadedPlacement
                }
            }.load(CmAdGroup.SIZE_320_100.zoneId)
        }
    }
}
