/*
 * Shows one content container and keeps its screen in step with MbContainerViewModel. onCreate
 * reads the container from the arguments bundle and hands it to the view model, and onViewCreated
 * asks the view model to reload and starts observing it. The view model posts states, which
 * observeStatus turns into view changes, and events, which observeActions turns into navigation
 * through the host activity or the navigators. Adapter callbacks send user actions back to the
 * view model, which closes the loop. A banner state must arrive before Content because only those
 * states create the row adapter, and all view work goes through binding, which exists only between
 * onCreateView and onDestroyView.
 */
package es.zenvivex.laligatv.mobile.features.main

import android.net.Uri
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.mediarouter.app.MediaRouteButton
import androidx.paging.PagingData
import com.coliseum.therugbynetwork.R
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkHandler
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import toolbarbuilders.BaseToolbarBuilder
import toolbarbuilders.CastToolbarBuilder
import toolbarbuilders.DefaultToolbarBuilder
import extensions.dpToPx
import toolbar.ToolbarHandler
import handlers.TouchListener
import containers.BaseContainerFragment
import containers.ContainerAdapter
import containers.PagingAdapter
import images.ContainerImages
import fading.RecyclerViewFading
import kotlinx.coroutines.launch
import navigation.ContainerNavigator
import navigation.ContainerValidator
import castoverlay.CastOverlay
import navigation.FragmentNavigator
import images.ImageRequest
import bindings.ProfileItem
import settings.AppSettings
import cast.CastButtonBinder

/**
 * The companion factories call the no-argument form, so containerId is the AppSettings default
 * there and is used only as the fallback container. The real container travels in the arguments
 * bundle.
 */
class MbContainerFragment(private val containerId: String = AppSettings.defaultContainerId()) : BaseContainerFragment() {

    override fun getScreenName(): String = ""

    /**
     * Holds the current container, set in onCreate and again by setContainerData. The paging
     * telemetry, the toolbar title, the Empty state and the toolbar choice all read it.
     */
    private var container = createDefaultContainer()

    /**
     * Null outside the view's lifetime, which is why every view update is wrapped in binding?.let
     * and does nothing once the view is destroyed.
     */
    private var binding: ProfileItem? = null

    private val viewModel by viewModels<MbContainerViewModel>()

    private lateinit var containerAdapter: ContainerAdapter

    private lateinit var toolbarHandler: ToolbarHandler

    /**
     * Holds the overlay on screen, if any. The dismiss listener clears it, and
     * showCastIntroOverlay removes it before it builds a new one.
     */
    private var castOverlay: CastOverlay? = null

    private fun createDefaultContainer() = ContainerBO(containerId)

    /**
     * Resolves the theme's actionBarSize attribute and converts its complex dimension to pixels
     * for the current display metrics. If the theme does not define the attribute, it returns a
     * flat 100 pixels. The result is only passed to MbHomeAdapter.
     */
    private fun getActionBarHeight(): Int {
        val tv = TypedValue()
        return if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)
        ) {
            TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        } else 100 // fallback
    }

    /**
     * The cast tolerates a null activity, but a host that is not MbMainActivity throws
     * ClassCastException.
     */
    private fun openUri(uri: Uri) {
        (activity as MbMainActivity?)?.handleDeeplinkUri(uri)
    }

    /**
     * Maps each PageEvent to an action. VideoLoaded and VideoPlayed both open the player, Home
     * replaces this fragment, and the sheet, URI and container actions go to the host activity.
     */
    private fun observeActions() =
        viewModel.events.observe(viewLifecycleOwner) {
            when (it) {
                is PageEvent.Home -> openContainer(it.containerId)
                is PageEvent.VideoLoaded -> ContainerNavigator.openVideo(this, it.video)
                is PageEvent.VideoPlayed -> ContainerNavigator.openVideo(this, it.video)
                is PageEvent.Favorite -> (activity as MbMainActivity?)?.showVideoActionsSheet(it.video)
                is PageEvent.Handler -> openDeepLink(it.handler)
                is PageEvent.Uri -> openUri(it.uri)
                is PageEvent.ContainerClicked -> (activity as MbMainActivity?)?.onContainerAction(it.container, this)
                is PageEvent.Url -> ContainerNavigator.openLink(this, it.url)
            }
        }

    private fun observeStatus() =
        viewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                is ContainerState.Pagination -> setPagingContainerData(it.pagingData)
                is ContainerState.Content -> setContainerData(it.container)
                is ContainerState.Error -> showEmptyState(it.container)
                is ContainerState.Empty -> showEmptyState(container)
                is ContainerState.Ready -> createRecyclerViewFading()
                is ContainerState.Loading -> showLoadingState()
                is ContainerState.HomeBanners -> createHomeBannersAdapter()
                is ContainerState.BannersLoading -> createContainersBannersAdapter()
                is ContainerState.CastStateChanged -> showCastIntroOverlay()
                // The rows have no banner slot, so a loaded banner is not shown.
                is ContainerState.FirstBanner, is ContainerState.SecondBanner, is ContainerState.ThirdBanner -> Unit
            }
        }

    /**
     * Builds an overlay anchored on the cast button with the intro text and colour. The dismiss
     * listener drops the stored reference, so a later cast state change starts a fresh overlay.
     */
    private fun showCastOverlay(castButton: MediaRouteButton) {
        castOverlay = CastOverlay.Builder(requireActivity(), castButton).setTitleText(getString(R.string.overlay_intro_cast))
            .setOverlayColor(R.color.overlay_cast_intro).setSingleTime().setOnDismissedListener { dismissCastOverlay() }.build()
        castOverlay?.show()
    }

    private fun dismissCastOverlay() {
        castOverlay = null
    }

    /**
     * Replaces this fragment in the navigation container with a new one whose arguments carry only
     * the container id.
     */
    private fun openContainer(id: String) {
        FragmentNavigator.replaceFragment(this, navigationContainer(), createFragmentForId(id))
    }

    private fun openDeepLink(link: MbDeepLinkHandler) {
        (activity as MbMainActivity?)?.let {
            link.navigate(it)
        }
    }

    /**
     * Scrolls only when the schedule list is the visible one. It returns null and does nothing
     * when the view is gone.
     */
    fun scrollToTop() = binding?.let {
        if (it.rvSchedules.isVisible) {
            it.rvSchedules.smoothScrollToPosition(0)
        }
    }

    /**
     * Used for containers other than home. Every callback forwards straight to the view model,
     * which answers with PageEvents.
     */
    private fun createContainersBannersAdapter() {
        containerAdapter = MbContainerAdapter(
            onBannerClick = { video ->
                viewModel.onVideoPlayed(video)
            },
            onFavClicked = { updatedContent, status ->
                viewModel.onVideoFavorite(updatedContent, status)
            },
            onWebAction = { url, liveBanner ->
                viewModel.handleUrl(url, liveBanner)
            },
            onBannerImpression = { content, position, screenName, screenHierarchy ->
                viewModel.sendTelemetry(screenName, content.title, position, screenHierarchy)
            },
            onContainerClick = { container ->
                viewModel.onContainerClicked(container)
            })
    }

    /**
     * The list update and the container field change happen only while attached to an activity.
     * The title check below still runs on the passed data either way.
     */
    private fun setContainerData(data: ContainerBO) {
        activity?.also {
            container = data
            binding?.let {
                it.rvSchedules.isVisible = true
                it.loadingLayout.loadingView.isVisible = false
                // containerAdapter is lateinit and is only assigned by the HomeBanners or
                // BannersLoading states. Any status that uses it before one of those throws
                // UninitializedPropertyAccessException.
                containerAdapter.setContainer(data) { container ->
                    viewModel.onContainerClicked(container)
                }
                // Marks every current row as changed, from 0 to itemCount, so rows already bound
                // to the adapter redraw with the new container before it is set on the list.
                containerAdapter.notifyItemRangeChanged(0, containerAdapter.itemCount)
                it.rvSchedules.adapter = containerAdapter
            }
        }
        if (!ContainerValidator.hidesTitle(data)) {
            binding?.let {
                // This runs only when the validator lets the container show a title.
                // toolbarHandler exists here because setupToolbar ran in onCreateView.
                toolbarHandler.setTitle(data.name)
            }
        }
    }

    /**
     * The home adapter gets two pixel offsets: 24 dp converted for the info strip and the resolved
     * action bar height.
     */
    private fun createHomeBannersAdapter() {
        val context = requireContext()

        val appInfoHeight = context.dpToPx(24)
        val actionBarHeight = getActionBarHeight()

        containerAdapter = MbHomeAdapter(
            appInfoHeight,
            actionBarHeight,
            onWebAction = { banner, liveBanner ->
                viewModel.handleUrl(banner, liveBanner)
            },
            onBannerImpression = { banner, position, screenName, screenHierarchy ->
                viewModel.sendTelemetry(screenName, banner.title, position, screenHierarchy)
            },
            onContainerClick = { container ->
                viewModel.onContainerClicked(container)
            },
            onBannerClick = { video ->
                viewModel.onVideoPlayed(video)
            },
            onFavClicked = { updatedContent, status ->
                viewModel.onVideoFavorite(updatedContent, status)
            }
        )
    }

    /**
     * A new PagingAdapter is built on every Pagination state and set on rvPagination instead of
     * rvSchedules.
     */
    private fun setPagingContainerData(data: PagingData<VideoBO>) {
        // This local adapter shadows the containerAdapter field.
        val containerAdapter = PagingAdapter(
            { video ->
                viewModel.onVideoPlayed(video)
            }, { updatedContent, status ->
                viewModel.onVideoFavorite(updatedContent, status)
            }, { content, position ->
                val screenHierarchy = AnalyticsHierarchyBuilder(CommonScreenNames.CANALES_NOMBRE_CANAL)
                    .buildWithValue(container.name.replace(" ", ""))

                viewModel.sendTelemetry(container.name, content.title, position, screenHierarchy)
            })

        binding?.let {
            it.rvPagination.isVisible = true
            it.loadingLayout.loadingView.isVisible = false
            it.rvPagination.adapter = containerAdapter
        }

        // submitData is a suspending Paging call, so it runs in a coroutine tied to the fragment's
        // lifecycle.
        lifecycleScope.launch {
            containerAdapter.submitData(data)
        }

        // Paging data carries no container, so the title comes from the stored container field.
        if (!ContainerValidator.hidesTitle(container)) {
            binding?.let {
                toolbarHandler.setTitle(container.name)
            }
        }
    }

    /**
     * Links rvSchedules scrolling to the toolbar alpha once the Ready state arrives. The created
     * object is not kept.
     */
    private fun createRecyclerViewFading() = binding?.let {
        RecyclerViewFading(it.rvSchedules) { alpha ->
            toolbarHandler.updateAlpha(alpha)
        }
    }

    private fun applyDefaultToolbarHandler() = binding?.let {
        toolbarHandler.applyToolbar(BaseToolbarBuilder().build(it.toolbarLayout.toolbar))
    }

    /**
     * The parameter shadows the field. Error passes the state's container, while Empty passes the
     * stored one. The empty view shows the container's header image and name.
     */
    private fun showEmptyState(container: ContainerBO) = binding?.let {
        it.rvSchedules.isVisible = false
        it.containerEmptyView.containerEmptyView.isVisible = true
        it.containerEmptyView.rootHeaderImage.headerImage.run {
            ContainerImages.headerImageUrl(container)
                .let { ImageRequest(this, it).load() }
        }
        it.containerEmptyView.rootHeaderImage.headerImageText.text = container.name
    }

    /**
     * Any earlier overlay is removed first. The new one is shown only if the cast button is
     * visible, and it is posted to the main looper so that it runs after the current main-thread
     * work.
     */
    private fun showCastIntroOverlay() {
        binding?.let {
            castOverlay?.remove()
            val button = it.toolbarLayout.toolbarChromecast
            if (button.isVisible) {
                Handler(Looper.getMainLooper()).post {
                    showCastOverlay(button)
                }
            }
        }
    }

    /**
     * Shows the spinner and hides the schedule list. rvPagination is left as it is.
     */
    private fun showLoadingState() = binding?.let {
        it.loadingLayout.loadingView.isVisible = true
        it.rvSchedules.isVisible = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 33 and later the typed getSerializable overload is used, and older versions cast
        // the result. Missing arguments, a null value or a wrong type all end up in the catch,
        // because requireArguments throws and !! turns null into an exception.
        container = try {
            when {
                SDK_INT >= TIRAMISU -> {
                    requireArguments().getSerializable(
                        "container",
                        ContainerBO::class.java
                    )
                }
                else -> {
                    requireArguments().getSerializable("container") as? ContainerBO
                }
            }!!
        } catch (e: Exception) {
            // Missing or invalid arguments fall back to the default container
            createDefaultContainer()
        }
        // The view model must hold the container before onResume calls onContainerLoaded.
        viewModel.setCurrentContainer(container)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it, since the fragment manager adds the returned
        // root itself.
        binding = ProfileItem.inflate(inflater, container, false)
        binding?.let {
            setFrontFragmentId(R.id.root_front_fragment)
            attachRoot(it.root)
            it.rvSchedules.addOnItemTouchListener(TouchListener())
            // setupToolbar needs the binding, so it must run after inflation. It is also the only
            // place toolbarHandler is assigned.
            setupToolbar()
        }
        // binding was assigned just above, so the !! cannot fail here.
        return binding!!.root
    }

    /**
     * The default and leagues containers get the cast toolbar and any other container gets the
     * plain one. Ids are compared ignoring case.
     */
    private fun setupToolbar() = binding?.let {
        toolbarHandler = ToolbarHandler(it.toolbarLayout.toolbar)
        val toolbarBuilder = when {
            (isDefaultContainer() || isOtherContainer()) -> CastToolbarBuilder().build(it.toolbarLayout.toolbar)
            else -> DefaultToolbarBuilder().build(it.toolbarLayout.toolbar)
        }
        toolbarHandler.applyToolbar(toolbarBuilder)
        // Binds the toolbar's cast button to the activity, and then front_container is raised
        // above the list.
        CastButtonBinder(requireActivity(), it.toolbarLayout.toolbarChromecast)
        it.frontContainer.bringToFront()
    }

    private fun isDefaultContainer() =
        container.id.equals(AppSettings.defaultContainerId(), true)

    private fun isOtherContainer() =
        container.id.equals(AppSettings.leaguesContainerId(), true)

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the inflated views. Observers tied to viewLifecycleOwner stop at the same time.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the fragment reports the current container to the
        // view model again.
        viewModel.onContainerLoaded(container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The reload is requested before the observers attach. LiveData then hands the latest
        // state and event to each new observer.
        viewModel.resetAndReload()
        observeStatus()
        observeActions()
        viewModel.analyticsHierarchy.observe(viewLifecycleOwner) { updateAnalyticsHierarchy(it) }
    }

    companion object {
        /**
         * Stores the whole container under the "container" key that onCreate reads back.
         */
        fun createFragment(container: ContainerBO) =
            MbContainerFragment().also {
                it.arguments = Bundle().also { bundle ->
                    bundle.putSerializable("container", container)
                }
            }

        /**
         * A null id becomes a container with an empty id, which onCreate reads like any other
         * container.
         */
        fun createFragmentForId(containerId: String?) =
            MbContainerFragment().also {
                it.arguments = Bundle().also { bundle ->
                    bundle.putSerializable("container", ContainerBO(containerId ?: ""))
                }
            }
    }
}
