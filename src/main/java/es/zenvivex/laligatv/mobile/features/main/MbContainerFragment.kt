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
import extensions.Snackbars
import extensions.dpToPx
import handlers.ToolbarHandler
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
 * Every parameter has a default, so Kotlin also generates a no-arg constructor. A fragment
 * recreated by the system therefore gets the default id here, and the real container comes only
 * from the "container" argument.
 */
class MbContainerFragment(private val containerId: String = AppSettings.defaultContainerId()) : BaseContainerFragment() {

    override fun getScreenName(): String = ""

    private var container = createDefaultContainer()

    private var binding: ProfileItem? = null

    private val viewModel by viewModels<MbContainerViewModel>()

    private lateinit var containerAdapter: ContainerAdapter

    private lateinit var toolbarHandler: ToolbarHandler

    private var castOverlay: CastOverlay? = null

    private fun createDefaultContainer() = ContainerBO(containerId)

    private fun getActionBarHeight(): Int {
        val tv = TypedValue()
        return if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)
        ) {
            // complexToDimensionPixelSize rounds the resolved dimension to whole pixels. The
            // fallback of 100 is already in pixels and is not scaled by density.
            TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        } else 100 // fallback
    }

    private fun openUri(uri: Uri) {
        (activity as MbMainActivity?)?.handleDeeplinkUri(uri)
    }

    private fun observeActions() =
        viewModel.actions.observe(viewLifecycleOwner) {
            when (it) {
                is ContainerAction.OpenContainer -> openContainer(it.containerId)
                is ContainerAction.NavigateTo -> ContainerNavigator.navigate(this, it.destination)
                is ContainerAction.DeepLink -> openDeepLink(it.handler)
                is ContainerAction.UriAction -> openUri(it.uri)
                is ContainerAction.ShowMessage -> Snackbars.show(activity, it.message)
                is ContainerAction.OpenLink -> ContainerNavigator.openLink(this, it.link)
                is ContainerAction.OpenDeeplink -> openDeeplink(it.deeplink)
                is ContainerAction.GuestSubscriptions -> openGuestSubscriptions(it.origin, it.target)
            }
        }

    private fun observeStatus() =
        viewModel.status.observe(viewLifecycleOwner) {
            when (it) {
                is ContainerStatus.SetPagingData -> setPagingContainerData(it.pagingData)
                is ContainerStatus.SetContainerData -> setContainerData(it.container)
                is ContainerStatus.ShowEmpty -> showEmptyState(it.container)
                is ContainerStatus.ShowLoading -> applyDefaultToolbarHandler()
                is ContainerStatus.ApplyRecyclerFading -> createRecyclerViewFading()
                is ContainerStatus.ShowLoadingState -> showLoadingState()
                is ContainerStatus.AppendItems -> containerAdapter.appendItems(it.items)
                is ContainerStatus.PrependItems -> containerAdapter.prependItems(it.items)
                is ContainerStatus.RemoveItems -> containerAdapter.removeItems(it.items)
                is ContainerStatus.HomeBanners -> createHomeBannersAdapter()
                is ContainerStatus.ContainersBanners -> createContainersBannersAdapter()
                is ContainerStatus.CastIntro -> showCastIntroOverlay()
            }
        }

    private fun showCastOverlay(castButton: MediaRouteButton) {
        // The dismiss listener clears the stored reference once the overlay closes.
        castOverlay = CastOverlay.Builder(requireActivity(), castButton).setTitleText(getString(R.string.overlay_intro_cast))
            .setOverlayColor(R.color.overlay_cast_intro).setSingleTime().setOnDismissedListener { dismissCastOverlay() }.build()
        castOverlay?.show()
    }

    private fun dismissCastOverlay() {
        castOverlay = null
    }

    private fun openContainer(id: String) {
        FragmentNavigator.replaceFragment(this, navigationContainer(), createFragmentForId(id))
    }

    private fun openDeepLink(link: MbDeepLinkHandler) {
        (activity as MbMainActivity?)?.let {
            link.navigate(it)
        }
    }

    /**
     * Nothing happens after the view is destroyed or while the schedules list is hidden, e.g.
     * while the paging list is shown instead.
     */
    fun scrollToTop() = binding?.let {
        if (it.rvSchedules.isVisible) {
            it.rvSchedules.smoothScrollToPosition(0)
        }
    }

    private fun createContainersBannersAdapter() {
        containerAdapter = MbContainerAdapter(
            onBannerClick = { video ->
                viewModel.onVideoClick(video)
            },
            onFavClicked = { updatedContent, status ->
                viewModel.onFavoriteClick(updatedContent, status)
            },
            onWebAction = { url, liveBanner ->
                viewModel.onWebAction(url, liveBanner)
            },
            onBannerImpression = { content, position, screenName, screenHierarchy ->
                viewModel.onBannerImpression(content, position, screenName, screenHierarchy)
            },
            onContainerClick = { container ->
                viewModel.onContainerClick(container)
            })
    }

    private fun setContainerData(data: ContainerBO) {
        // The container is stored only while attached to an activity, but the title below is set
        // either way.
        activity?.also {
            container = data
            binding?.let {
                it.rvSchedules.isVisible = true
                it.loadingLayout.loadingView.isVisible = false
                // containerAdapter is lateinit and is only assigned by the HomeBanners or
                // ContainersBanners statuses. Any status that uses it before one of those throws
                // UninitializedPropertyAccessException.
                containerAdapter.setContainer(data) { container ->
                    viewModel.onContainerClick(container)
                }
                containerAdapter.notifyItemRangeChanged(0, containerAdapter.itemCount)
                it.rvSchedules.adapter = containerAdapter
            }
        }
        if (!ContainerValidator.hidesTitle(data)) {
            binding?.let {
                toolbarHandler.setTitle(data.title)
            }
        }
    }

    private fun createHomeBannersAdapter() {
        val context = requireContext()

        // 24 dp becomes 72 px at a density of 3.0.
        val appInfoHeight = context.dpToPx(24)
        val actionBarHeight = getActionBarHeight()

        containerAdapter = MbHomeAdapter(
            appInfoHeight,
            actionBarHeight,
            onWebAction = { banner, liveBanner ->
                viewModel.onWebAction(banner, liveBanner)
            },
            onBannerImpression = { banner, position, screenName, screenHierarchy ->
                viewModel.onBannerImpression(banner, position, screenName, screenHierarchy)
            },
            onContainerClick = { container ->
                viewModel.onContainerClick(container)
            },
            onBannerClick = { video ->
                viewModel.onVideoClick(video)
            },
            onFavClicked = { updatedContent, status ->
                viewModel.onFavoriteClick(updatedContent, status)
            }
        )
    }

    private fun setPagingContainerData(data: PagingData<VideoBO>) {
        // This local adapter shadows the containerAdapter field. Append, prepend and remove
        // statuses still go to the field, never to this paging list.
        val containerAdapter = PagingAdapter(
            { video ->
                viewModel.onVideoClick(video)
            }, { updatedContent, status ->
                viewModel.onFavoriteClick(updatedContent, status)
            }, { content, position ->
                val screenHierarchy = AnalyticsHierarchyBuilder(CommonScreenNames.CANALES_NOMBRE_CANAL)
                    .buildWithValue(container.title.replace(" ", ""))

                viewModel.onBannerImpression(content, position, container.title, screenHierarchy)
            })

        binding?.let {
            it.rvPagination.isVisible = true
            it.loadingLayout.loadingView.isVisible = false
            it.rvPagination.adapter = containerAdapter
        }

        // submitData suspends while the paging data is being collected, so it has to run inside a
        // coroutine.
        lifecycleScope.launch {
            containerAdapter.submitData(data)
        }

        if (!ContainerValidator.hidesTitle(container)) {
            binding?.let {
                toolbarHandler.setTitle(container.title)
            }
        }
    }

    private fun createRecyclerViewFading() = binding?.let {
        RecyclerViewFading(it.rvSchedules) { alpha ->
            toolbarHandler.updateAlpha(alpha)
        }
    }

    private fun applyDefaultToolbarHandler() = binding?.let {
        toolbarHandler.applyToolbar(BaseToolbarBuilder().build(it.toolbarLayout.toolbar))
    }

    private fun showEmptyState(container: ContainerBO) = binding?.let {
        it.rvSchedules.isVisible = false
        it.containerEmptyView.containerEmptyView.isVisible = true
        it.containerEmptyView.rootHeaderImage.headerImage.run {
            ContainerImages.headerImageUrl(container)
                .let { ImageRequest(this, it).load() }
        }
        it.containerEmptyView.rootHeaderImage.headerImageText.text = container.title
    }

    private fun showCastIntroOverlay() {
        binding?.let {
            // Any earlier overlay is removed first, so only one is shown at a time.
            castOverlay?.remove()
            val button = it.toolbarLayout.toolbarChromecast
            if (button.isVisible) {
                // Visibility is checked now, but building the overlay is deferred to a later
                // main-thread message.
                Handler(Looper.getMainLooper()).post {
                    showCastOverlay(button)
                }
            }
        }
    }

    private fun showLoadingState() = binding?.let {
        it.loadingLayout.loadingView.isVisible = true
        it.rvSchedules.isVisible = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The `!!` turns a missing or wrongly typed "container" argument into an exception, so the
        // catch below covers both cases with the default container. Android 13 and later use the
        // typed getSerializable; older versions cast and yield null on a mismatch.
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
        // The view model must hold the container before onViewCreated calls loadContent.
        viewModel.setContainer(container)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProfileItem.inflate(inflater, container, false)
        binding?.let {
            setFrontFragmentId(R.id.root_front_fragment)
            setRootView(it.root)
            it.rvSchedules.addOnItemTouchListener(TouchListener())
            setupToolbar()
        }
        // binding was assigned two lines above, so the `!!` cannot fail here.
        return binding!!.root
    }

    private fun setupToolbar() = binding?.let {
        toolbarHandler = ToolbarHandler(it.toolbarLayout.toolbar)
        // The cast toolbar is used only for the default or the other container id, compared
        // case-insensitively. This runs after onCreate, so it sees the container from the
        // arguments.
        val toolbarBuilder = when {
            (isDefaultContainer() || isOtherContainer()) -> CastToolbarBuilder().build(it.toolbarLayout.toolbar)
            else -> DefaultToolbarBuilder().build(it.toolbarLayout.toolbar)
        }
        toolbarHandler.applyToolbar(toolbarBuilder)
        CastButtonBinder(requireActivity(), it.toolbarLayout.toolbarChromecast)
        it.frontContainer.bringToFront()
    }

    private fun isDefaultContainer() =
        container.id.equals(AppSettings.defaultContainerId(), true)

    private fun isOtherContainer() =
        container.id.equals(AppSettings.otherContainerId(), true)

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the views. After this every binding?.let block is a no-op
        // until the view is recreated.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.onScreenResumed(container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData replays only its latest value to a new observer. Any earlier statuses set
        // before observing are not delivered.
        viewModel.loadContent()
        observeStatus()
        observeActions()
        viewModel.analyticsHierarchy.observe(viewLifecycleOwner) { updateAnalyticsHierarchy(it) }
    }

    companion object {
        /**
         * The "container" key must match the one read in onCreate.
         */
        fun createFragment(container: ContainerBO) =
            MbContainerFragment().also {
                it.arguments = Bundle().also { bundle ->
                    bundle.putSerializable("container", container)
                }
            }

        /**
         * A null id is stored as a container with an empty id.
         */
        fun createFragmentForId(containerId: String?) =
            MbContainerFragment().also {
                it.arguments = Bundle().also { bundle ->
                    bundle.putSerializable("container", ContainerBO(containerId ?: ""))
                }
            }
    }
}
