/*
 * Backs a container page screen. It loads the container through one of three use cases, picked by
 * page type and the pagination flag, and publishes the results on `state`. One-off actions go out
 * on `events` and the screen-view hierarchy on `analyticsHierarchy`. The mutable
 * `currentContainer` drives `isHome()`, which chooses between the home and container banner
 * layouts and between deep-link handling and screen-view telemetry. `onContainerLoaded` is the
 * entry point and `resetAndReload` forces the next call to refetch; `trackingPixelCaller` must be
 * assigned, as `resetAndReload` does, before any banner response arrives, or the lateinit read
 * throws.
 */
package es.zenvivex.laligatv.mobile.features.main

import ads.Banner
import ads.BannerRequest
import analytics.AnalyticsMapper
import android.net.Uri
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.BaseApplication
import cache.ContainerCache
import cast.ChromecastStateListener
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.microsoft.appcenter.utils.HandlerUtils
import com.sparklit.adbutler.PlacementResponse
import com.sparklit.adbutler.PlacementResponseListener
import containers.GetPagingContainerUseCase
import containers.hasContent
import containers.hasError
import es.zenvivex.laligatv.mobile.core.MbOttApplication
import es.zenvivex.laligatv.mobile.features.ads.CmAdGroup
import es.zenvivex.laligatv.mobile.features.chromecast.MbChromecastManager
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkHandler
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.deeplink.DeeplinkManager
import es.zenvivex.laligatvott.domain.enums.PageTypeBO
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.domain.usecase.container.GetContainerUseCase
import es.zenvivex.laligatvott.domain.usecase.container.GetCustomRouteContainerUseCase
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import notifications.GetStatusNotificationsUseCase
import settings.AppSettings
import strings.toTelemetryName
import tracking.TrackingPixelCaller
import videoinfo.VideoInfoUseCase
import usecase.GetStoredUserUseCase

/**
 * Registers itself as a cast listener in `onContainerLoaded`; `cacheTime` is the validity window
 * handed to `ContainerCache.isValid`.
 */
class MbContainerViewModel(
    private val getVideoInfoUseCase: VideoInfoUseCase,
    private val getStatusNotificationsUseCase: GetStatusNotificationsUseCase,
    private val getContainerUseCase: GetContainerUseCase,
    private val getCustomRouteContainerUseCase: GetCustomRouteContainerUseCase,
    private val chromecastManager: MbChromecastManager,
    private val telemetry: Telemetry,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val getPagingContainerUseCase: GetPagingContainerUseCase,
    private val cacheTime: Int,
) : BaseViewModel(),
    ChromecastStateListener {
    /**
     * Fires each shown placement's tracking pixel; replaced with a new instance on every
     * `resetAndReload`.
     */
    @get:VisibleForTesting
    lateinit var trackingPixelCaller: TrackingPixelCaller
    /**
     * Carries content, pagination, banner and cast states on one stream, so observers must tell
     * them apart by type.
     */
    private val _state = MutableLiveData<ContainerState>()
    val state: LiveData<ContainerState> = _state

    /**
     * True after the first `onContainerLoaded`; while true and the cache entry is still valid,
     * later calls skip the fetch.
     */
    private var containerLoaded = false
    /**
     * Null here makes `isHome()` return true.
     */
    private var currentContainer: ContainerBO? = null

    private val _analyticsHierarchy = MutableLiveData<AnalyticsHierarchy>()
    val analyticsHierarchy: LiveData<AnalyticsHierarchy> = _analyticsHierarchy

    private val _events = MutableLiveData<PageEvent>()
    val events: LiveData<PageEvent> = _events

    @VisibleForTesting
    fun showBanner(
        position: Int,
        zoneId: Int = CmAdGroup.SIZE_320_50.zoneId,
    ) {
        // Failures are dropped, so a slot whose request fails just receives no banner state.
        BannerRequest(0, 0).withZone(zoneId).load(
            object : PlacementResponseListener {
                override fun error(throwable: Throwable) {
                    // Errors are ignored
                }

                override fun success(placementResponse: PlacementResponse?) {
                    // The slot position is carried through so the placement lands in the matching
                    // FirstBanner, SecondBanner or ThirdBanner state.
                    handlePlacementResponse(placementResponse, position)
                }
            },
        )
    }

    /**
     * Fetches the paging data for a container
     * */
    fun getPaginationContainer(containerId: String) {
        // `collectLatest` keeps collecting for the flow's lifetime, and every new PagingData
        // replaces the state; `cachedIn` keeps the loaded pages in `viewModelScope` so a
        // re-collect does not refetch.
        executeUseCase(
            { // Fetch data from use case
                val flow = getPagingContainerUseCase.execute(containerId)
                // Cached in viewModelScope
                flow.cachedIn(viewModelScope).collectLatest { cachedPagingData ->
                    _state.value = ContainerState.Pagination(cachedPagingData)
                }
            },
            onError = {},
        )
    }

    @VisibleForTesting
    fun getCustomRouteContainer(container: ContainerBO) {
        executeUseCase(
            {
                val receivedContainer = getCustomRouteContainerUseCase.execute(container)
                // Stored before the state is chosen, so `isHome()` and screen telemetry see the
                // received container.
                setCurrentContainer(receivedContainer)
                _state.value =
                    when {
                        receivedContainer.hasError() -> {
                            ContainerState.Error(receivedContainer)
                        }

                        // Content is set inside the branch and the branch result is assigned
                        // afterwards, so observers get Content followed by Ready.
                        receivedContainer.hasContent() -> {
                            // Also notify that content is ready
                            _state.value = ContainerState.Content(receivedContainer)
                            ContainerState.Ready
                        }

                        else -> {
                            // Same two-step emission as above, ending with Empty instead of Ready.
                            _state.value = ContainerState.Content(receivedContainer)
                            ContainerState.Empty
                        }
                    }
            },
            onError = {
                _state.value = ContainerState.Error(container)
            },
        )
    }

    @VisibleForTesting
    fun getPageContainer(containerId: String) {
        executeUseCase({
            val receivedContainer = getContainerUseCase.execute(containerId)
            // Set first so the `isHome()` checks below compare the received id, not the requested
            // one.
            setCurrentContainer(receivedContainer)
            when {
                receivedContainer.hasError() -> {
                    _state.value = ContainerState.Error(receivedContainer)
                }

                // Paged containers get no Content state here; their data arrives only as
                // Pagination states.
                receivedContainer.pagination -> {
                    getPaginationContainer(receivedContainer.id)
                }

                // For example, a received id of "HOME" matching the home id ignoring case skips
                // this and the next branch, so home emits only Content, never Ready or Empty.
                !isHome() && receivedContainer.hasContent() -> {
                    // Also notify that content is ready
                    _state.value = ContainerState.Content(receivedContainer)
                    _state.value = ContainerState.Ready
                }

                !isHome() -> {
                    _state.value = ContainerState.Content(receivedContainer)
                    _state.value = ContainerState.Empty
                }

                else -> {
                    _state.value = ContainerState.Content(receivedContainer)
                }
            }
        }, onError = {
            _state.value = ContainerState.Error(currentContainer ?: ContainerBO(containerId))
        })
    }

    suspend fun getVideoPageInfo(videoId: String) {
        executeUseCase({
            val videoInfo = getVideoInfoUseCase.execute(videoId)
            // A null result emits no event.
            videoInfo?.let { PageEvent.VideoLoaded(it) }?.let {
                _events.value = it
            }
        }, onError = {})
    }

    @VisibleForTesting
    fun openDeepLink(url: String) {
        val uri = Uri.parse(url)
        // Stored in the shared manager because `checkIfDeepLinkBehaviourIsNeeded` reads the URI
        // from there, not from a parameter.
        DeeplinkManager.instance.uri = uri
        HandlerUtils.runOnUiThread { checkIfDeepLinkBehaviourIsNeeded() }
    }

    /**
     * Returns true when there is no current container or it has no id; otherwise compares ids
     * case-insensitively.
     */
    fun isHome(): Boolean =
        currentContainer?.id?.equals(
            AppSettings.homeContainerId(),
            ignoreCase = true,
        ) ?: true

    fun onVideoPlayed(video: VideoBO) {
        _events.postValue(PageEvent.VideoPlayed(video))
    }

    fun onContainerLoaded(container: ContainerBO) {
        // Refetches on the first call, or whenever the cached entry for this id is older than
        // `cacheTime`.
        if (!containerLoaded || !ContainerCache.isValid(container.id, cacheTime)) {
            currentContainer = container
            // Fetch containers in use case
            if (container.pageType == PageTypeBO.CUSTOM_ROUTE) {
                getCustomRouteContainer(container)
            } else {
                getPageContainer(container.id)
            }
            // `postValue` queues the update to the main thread, so Loading is not applied
            // synchronously like the `value` assignments elsewhere.
            _state.postValue(ContainerState.Loading)

            // Banners
            if (isHome()) {
                setHomeBanners()
            } else {
                setContainersBanners()
            }
        }

        // Runs on every call, even when no refetch happened, so deep links are rechecked and
        // screen views resent on each load.
        if (isHome()) {
            checkIfDeepLinkBehaviourIsNeeded()
        } else {
            sendScreenViewTelemetry()
        }

        // Balanced by the removal in `onCleared`.
        chromecastManager.addCastStateListener(this)
        containerLoaded = true
    }

    fun onVideoFavorite(
        video: VideoBO,
        isFavorite: Boolean,
    ) {
        _events.postValue(PageEvent.Favorite(video, isFavorite))
    }

    // Deep links may point to a video or to a home container
    fun checkIfDeepLinkBehaviourIsNeeded() {
        // Any URI still stored in the shared manager triggers events here.
        val uri = DeeplinkManager.instance.uri
        if (uri != null) {
            val mbDeepLinkHandler = MbDeepLinkHandler(uri)
            val path = mbDeepLinkHandler.getPath()
            viewModelScope.launch {
                when {
                    // Video links request video info before the Handler event; home-container
                    // links emit Home then Handler; every stored URI, matched or not, ends with a
                    // Uri event.
                    MbDeepLinkHandler.Path.VIDEO_VIDEO_ID.matches(path) -> {
                        getVideoPageInfo(mbDeepLinkHandler.videoId)
                        _events.value = PageEvent.Handler(mbDeepLinkHandler)
                    }

                    MbDeepLinkHandler.Path.HOME_CONTAINER_ID.matches(path) -> {
                        _events.value = PageEvent.Home(mbDeepLinkHandler.getUniqueValue())
                        _events.value = PageEvent.Handler(mbDeepLinkHandler)
                    }
                }
                _events.value = PageEvent.Uri(uri)
            }
        }
    }

    fun sendScreenViewTelemetry() {
        executeUseCase({
            // Spaces are stripped from the container name, so "Primera Division" yields the value
            // "PrimeraDivision"; a null container gives an empty value.
            val screenname =
                AnalyticsHierarchyBuilder(
                    CommonScreenNames.CANALES_NOMBRE_CANAL,
                ).buildWithValue(
                    currentContainerValue()?.name.orEmpty().replace(
                        " ",
                        "",
                    ),
                )
            // Posted before the user lookup, so the hierarchy is published even when no user is
            // stored and no screen view is sent.
            _analyticsHierarchy.postValue(screenname)
            val user = getStoredUserUseCase.execute(Unit)
            user?.let {
                telemetry.sendScreenView(
                    screenname,
                    AnalyticsMapper.toTelemetryUser(it),
                    AnalyticsMapper.deviceInfo(),
                )
            }
        }, onError = {})
    }

    fun sendTelemetry(
        container: String,
        name: String,
        index: Int,
        hierarchy: AnalyticsHierarchy,
    ) {
        // Negative positions send nothing; otherwise the label joins name and index, so "Goal" at
        // index 3 becomes "Goal_3".
        if (index >= 0) {
            executeUseCase({
                val user = getStoredUserUseCase.execute(Unit)
                user?.let {
                    telemetry.sendEvent(
                        container.toTelemetryName(),
                        AnalyticsMapper.toTelemetryUser(it),
                        AnalyticsMapper.deviceInfo(),
                        "${name}_$index",
                        hierarchy,
                    )
                }
            }, onError = {})
        }
    }

    fun setCurrentContainer(container: ContainerBO?) {
        currentContainer = container
    }

    @VisibleForTesting
    fun setContainersBanners() {
        // The loading state is emitted even for ad-free users; only the requests are skipped.
        viewModelScope.launch {
            _state.value = ContainerState.BannersLoading
            if (!AppSettings.isAdFree()) {
                this@MbContainerViewModel.showBanner(1)
                // Container pages use two slots: slot 1 at the default 320x50 zone and slot 2 at
                // the 300x250 zone.
                this@MbContainerViewModel.showBanner(2, CmAdGroup.SIZE_300_250.zoneId)
            }
        }
    }

    @VisibleForTesting
    fun setHomeBanners() {
        viewModelScope.launch {
            // Home pages request three slots, all at the default zone.
            _state.value = ContainerState.HomeBanners
            if (!AppSettings.isAdFree()) {
                this@MbContainerViewModel.showBanner(1)
                this@MbContainerViewModel.showBanner(2)
                this@MbContainerViewModel.showBanner(3)
            }
        }
    }

    // Shows the first placement of the response in the banner slot given by index
    @VisibleForTesting
    fun handlePlacementResponse(
        placementResponse: PlacementResponse?,
        index: Int,
    ) {
        if (placementResponse != null) {
            val placements = placementResponse.placements
            if (!placements.isNullOrEmpty()) {
                // Only the first placement is used; a null response or an empty list leaves the
                // state unchanged.
                val placement = placementResponse.placements.first()
                // The pixel fires before the slot check, so an index outside 1 to 3 still calls it
                // but sets no state.
                trackingPixelCaller.call(placement.trackingPixel)
                val banner = Banner(placement.imageUrl, placement.redirectUrl, null)
                when (index) {
                    1 -> _state.value = ContainerState.FirstBanner(banner)
                    2 -> _state.value = ContainerState.SecondBanner(banner)
                    3 -> _state.value = ContainerState.ThirdBanner(banner)
                }
            }
        }
    }

    fun onVideoClicked(
        video: VideoBO,
        position: Int,
        currentContainer: String,
        analyticsHierarchy: AnalyticsHierarchy,
    ) {
        // Telemetry is sent before the VideoLoaded event, using the caller's container name and
        // hierarchy.
        sendTelemetry(currentContainer, video.title, position, analyticsHierarchy)
        _events.value = PageEvent.VideoLoaded(video)
    }

    fun onContainerSelected(container: ContainerBO) {
        // Changing this switches what `isHome()` returns and which name screen telemetry uses.
        this.currentContainer = container
    }

    fun onContainerClicked(container: ContainerBO) {
        _events.postValue(PageEvent.ContainerClicked(container))
    }

    fun handleUrl(
        url: String,
        isDeepLink: Boolean,
    ) {
        // Deep links go through the shared manager and the deep-link checks; other URLs are posted
        // as Url events.
        if (isDeepLink) {
            openDeepLink(url)
        } else {
            _events.postValue(PageEvent.Url(url))
        }
    }

    fun resetAndReload() {
        trackingPixelCaller = TrackingPixelCaller()
        checkNotifications()
        // Clearing the flag makes the next `onContainerLoaded` refetch whatever the cache state.
        containerLoaded = false
    }

    override fun onCastStateChanged(newState: Int) {
        // Every state value except 1 emits CastStateChanged.
        if (newState != 1) {
            _state.value = ContainerState.CastStateChanged
        }
    }

    /**
     * Checks whether notifications are enabled and opts the application in or out accordingly.
     * */
    @VisibleForTesting
    fun checkNotifications() {
        executeUseCase({
            val isEnabled = getStatusNotificationsUseCase.execute(Unit)
            // The cast assumes the running application is an `MbOttApplication`.
            val application = BaseApplication.instance as MbOttApplication

            if (isEnabled) {
                application.optIn()
            } else {
                application.optOut()
            }
        }, onError = {})
    }

    @VisibleForTesting
    public override fun onCleared() {
        super.onCleared()
        // Unregisters the listener added in `onContainerLoaded`.
        chromecastManager.removeCastStateListener(this)
    }

    /**
     * Used by screen telemetry to read the container name.
     */
    @VisibleForTesting
    fun currentContainerValue(): ContainerBO? = this.currentContainer
}
