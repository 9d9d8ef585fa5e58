/*
 * Shows the channel screen: a list of channel videos or an empty state, plus an optional ad
 * banner, all driven by a view model shared with the hosting activity. onViewCreated starts the
 * view model, sets up the toolbar and cast button, then subscribes to two streams tied to the view
 * lifecycle. UI states decide which views are visible, and one-off events lead to navigation,
 * playback, favorite updates or opening links. The list and the ad image hand taps to the view
 * model, and those taps come back as events. Videos are refreshed on each resume.
 */
package es.zenvivex.laligatv.mobile.features.main.mychannel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.mediarouter.app.MediaRouteButton
import com.coliseum.therugbynetwork.R
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.sparklit.adbutler.Placement
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import toolbarbuilders.DefaultToolbarBuilder
import fh.openExternalLink
import toolbar.ToolbarHandler
import base.MbBaseFragment
import navigation.ContainerNavigator
import images.SubscriptionLogoLoader
import databinding.MbMyChannelBinding
import cast.CastButtonBinder

class MbMyChannelFragment : MbBaseFragment() {

    private var binding: MbMyChannelBinding? = null
    /**
     * Scoped to the activity, so the same view model instance outlives this fragment's view and is
     * shared with anything else in that activity requesting this class.
     */
    private val viewModel: MbMyChannelViewModel by viewModels(ownerProducer = { requireActivity() })
    override fun getTitle(): String = getString(R.string.my_channel)

    private var adapter: MbMyChannelAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setAnalyticsHierarchy(AnalyticsHierarchyBuilder(CommonScreenNames.MI_CANAL).build())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = MbMyChannelBinding.inflate(inflater, container, false)
        rootView = binding!!.root

        val contentView = createContentView()

        return contentView
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the first one after creation, so the list is reloaded
        // each time the screen returns to the foreground.
        viewModel.refreshVideos()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootLayoutId = R.id.root_mychannel_fragment
        viewModel.onStart()

        setupToolbar()

        // The binder is created only for its effect on the cast button. The instance is not kept.
        binding?.let { binding ->

            CastButtonBinder(
                activity = requireActivity(),
                mediaRouteButton = binding.root.findViewById<MediaRouteButton>(R.id.toolbar_chromecast)!!,
            )

            // Raises the bottom bar in its parent's drawing order so sibling views cannot cover
            // it.
            binding.bottomBar.bringToFront()
        }

        observeStatus()
        observeActions()
    }

    private fun observeStatus() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. The binding
        // calls below therefore run only while the view exists.
        viewModel.observeUiState().observe(viewLifecycleOwner) { uiState ->
            when (uiState) {
                is MbMyChannelUiState.Container -> showContainer(uiState.container)
                is MbMyChannelUiState.Empty -> showEmptyState()
                is MbMyChannelUiState.AdPlacement -> showAdPlacement(uiState.placement)
                // Ad states only change the ad container. They leave the list or empty-state
                // visibility from earlier states as it was.
                MbMyChannelUiState.AdHidden -> binding?.llAd?.visibility = View.GONE
            }
        }
    }

    private fun observeActions() {
        // VideoClicked and OpenVideo lead to the same playback path.
        viewModel.observeEvents().observe(viewLifecycleOwner) { event ->
            when (event) {
                is MbMyChannelEvent.OpenContainer ->
                    ContainerNavigator.openContainer(this, event.container)
                is MbMyChannelEvent.VideoClicked ->
                    playVideo(event.video)
                is MbMyChannelEvent.OpenVideo ->
                    playVideo(event.video)
                is MbMyChannelEvent.FavoriteChanged ->
                    toggleFavorite(event.video, event.isFavorite)
                is MbMyChannelEvent.OpenAd ->
                    openInApp(event.url)
                is MbMyChannelEvent.OpenExternalAd ->
                    openUrl(event.url)
            }
        }
    }

    /**
     * The view parameter is unused. It is there so this method reference fits the click listener
     * signature.
     */
    private fun onAdClicked(view: View) {
        viewModel.handleAdClick()
    }

    private fun showContainer(container: ContainerBO) {
        binding!!.recyclerView.setHasFixedSize(true)
        binding?.let { binding ->
            binding.emptyState.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            // A new adapter is built for each Container state. Its callbacks are view model method
            // references, so item taps become events handled in observeActions.
            adapter = MbMyChannelAdapter(
                container = container,
                onVideoClick = viewModel::onVideoClicked,
                onScheduleClick = viewModel::openContainer,
                onBannerClick = viewModel::openVideo,
                onFavoriteClick = viewModel::onFavoriteChanged,
            )
            binding.recyclerView.adapter = adapter
        }
    }

    private fun showEmptyState() {
        binding!!.recyclerView.setHasFixedSize(true)
        binding?.let { binding ->
            binding.recyclerView.visibility = View.GONE
            binding.emptyState.visibility = View.VISIBLE
        }
    }

    private fun showAdPlacement(placement: Placement) {
        binding!!.llAd.visibility = View.VISIBLE
        // Loads the placement's image URL into the ad image view. The click listener then sends ad
        // taps to the view model.
        SubscriptionLogoLoader(binding!!.adButlerIv, placement.imageUrl).load()
        binding!!.adButlerIv.setOnClickListener(::onAdClicked)
    }

    private fun setupToolbar() {
        binding?.let { currentBinding: MbMyChannelBinding ->
            val toolbar =
                currentBinding.root.findViewById<View>(R.id.toolbar)!!
            ToolbarHandler(toolbar).applyToolbar(
                DefaultToolbarBuilder().build(toolbar)
            )
        }
    }

    private fun playVideo(video: VideoBO) {
        openVideoInPlayer(video = video)
    }

    private fun openUrl(url: String) {
        openExternalLink(requireActivity(), url)
    }

    private fun openInApp(url: String) {
        // When the base class provides no main activity (null), the deep link is dropped without
        // any message.
        val mainActivity: MbMainActivity? = mainActivity
        if (mainActivity != null) {
            mainActivity.openDeeplink(url)
        }
    }

    /**
     * Toggle favorite video from channel
     */
    private fun toggleFavorite(video: VideoBO, isFavorite: Boolean) {
        // Hands the actual favorite update to the inherited updateFavorite.
        updateFavorite(video, isFavorite)
    }
}
