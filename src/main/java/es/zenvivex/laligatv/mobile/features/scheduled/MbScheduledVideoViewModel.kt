/*
 * Drives the screen for a scheduled video that has not aired yet. `selectVideo` starts the flow:
 * it sends a screen event, loads related videos into a playlist, checks the video manifest and
 * sets trailer availability. When the manifest check fails with a subscription error, the stored
 * user is loaded and `routeVideo` picks a purchase path. That path may bind billing and then post
 * a price. Lasting UI status goes out through `state`, while navigation, purchase and reminder
 * requests go out through `action`, and most of them do nothing until `currentVideo` is set.
 */
package es.zenvivex.laligatv.mobile.features.scheduled

import android.app.Activity
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import preferences.SharedPreferencesStore
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.billing.usecase.BindBillingActivityUseCase
import es.zenvivex.laligatvott.billing.usecase.GetProductPriceUseCase
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.core.exception.BusinessException
import es.zenvivex.laligatvott.common.core.exception.ErrorType
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import extensions.isGuest
import fh.CountDown
import usecase.GetStoredUserUseCase
import countdown.CountDownFormatter
import ng.getPpvSku
import ng.isPpvOnly
import ng.isPpvWithSubscription
import ng.isSubscriptionOnly
import ng.isUriAuthorized
import ni.GetRelatedVideosUseCase
import ni.GetVideoManifestUseCase
import ni.findInAppProduct
import ni.isAvailableInPlaylist
import ni.isHidden
import ni.getDateInfo
import ni.isTrailerEligible
import settings.AppSettings
import yh.VideoRepository
import analytics.defaultProperties
import analytics.toUserProperties

class MbScheduledVideoViewModel(
        private val getRelatedVideosUseCase: GetRelatedVideosUseCase,
        private val getVideoManifestUseCase: GetVideoManifestUseCase,
        private val getStoredUserUseCase: GetStoredUserUseCase,
        private val getProductPriceUseCase: GetProductPriceUseCase,
        private val bindBillingActivityUseCase: BindBillingActivityUseCase,
        private val telemetry: Telemetry,
        private val hasFreeContent: Boolean,
        private val videoRepository: VideoRepository
) : BaseViewModel() {

    /**
     * Screen status such as countdown ticks, prices, playback and reminder flags; each new value
     * replaces the last.
     */
    private val _state = MutableLiveData<ScheduledState>()
    val state: LiveData<ScheduledState> = _state

    /**
     * Requests for the screen to act on. `buyVideo` sets two in a row, so an observer that is not
     * active keeps only the last one.
     */
    private val _action = MutableLiveData<ViewAction>()
    val action: LiveData<ViewAction> = _action

    /**
     * Visible related videos in server order, kept as the source for rotating `playlist`.
     */
    var relatedVideos = listOf<VideoBO>()
    @get:VisibleForTesting
    val playlist = mutableListOf<VideoBO>()
    /**
     * Assigned only by `initCountDown`, so `stopCountDown` has to check it before use.
     */
    lateinit var countDown: CountDown
    @get:VisibleForTesting
    var currentVideo: VideoBO? = null
    var isPlaying = false
    /**
     * Loaded only on the subscription-error path of `checkUriPermission`. Before that,
     * `isLoggedIn` and `hasActiveSubscription` both return false.
     */
    private var user: UserBO? = null
    /**
     * Mirrors the last `onAlertEnabled` or `onAlertDisabled` call, and decides which toggle
     * `onAlertButtonClick` requests.
     */
    private var alertEnabled = false

    /** A registered (not guest) user is signed in; premium users have an active subscription. */
    private fun isLoggedIn(): Boolean = user?.isGuest() == false

    /**
     * A null user counts as having no subscription.
     */
    private fun hasActiveSubscription(): Boolean = user?.isPremiumUser == true

    @VisibleForTesting
    fun routeVideo(video: VideoBO, activity: Activity) {
        // The first matching branch wins, so a video that passes more than one check follows the
        // earliest. A video that passes none leaves the state unchanged.
        when {

            // PPV & Subscription, user should have an active subscription
            video.isPpvWithSubscription() -> handlePpvWithSubscription(activity)

            // PPV only
            video.isPpvOnly() -> handlePpvOnly(activity)

            // Subscription only
            video.isSubscriptionOnly() -> handleSubscriptionOnly()

        }
    }

    @VisibleForTesting
    fun handlePpvOnly(activity: Activity) {
        val ppvSku = currentVideo.getPpvSku()
        // PPV-only content also requires an active subscription. A guest, a user without a
        // subscription, or an empty SKU all give `NotAvailable`. Otherwise billing is bound and
        // the price is later shown as `PpvPrice`.
        if (isLoggedIn().not() || hasActiveSubscription().not() || ppvSku.isEmpty()) {
            _state.value = ScheduledState.NotAvailable
        } else {
            bindActivity(activity, true, ppvSku)
        }

    }

    @VisibleForTesting
    fun handleSubscriptionOnly() {
        // A signed-in user is offered a subscription; a guest is asked to log in first.
        if (isLoggedIn())
            _state.value = ScheduledState.SubscriptionRequired
        else
            _state.value = ScheduledState.LoginRequired
    }

    @VisibleForTesting
    fun showPrice(price: String, onlyPPV: Boolean) {
        // The same call also receives an empty price when the price lookup fails.
        if (onlyPPV)
            _state.value = ScheduledState.PpvPrice(price)
        else
            _state.value = ScheduledState.SubscriptionPrice(price)
    }

    @VisibleForTesting
    fun handlePpvWithSubscription(activity: Activity) {
        val ppvSku = currentVideo.getPpvSku()
        // A missing login or empty SKU gives `NotAvailable`. A signed-in user without a
        // subscription gives `SubscriptionRequired`. Only a subscriber binds billing, with
        // `onlyPPV` false, so the SKU price shows as `SubscriptionPrice`.
        if (isLoggedIn().not() || ppvSku.isEmpty()) {
            _state.value = ScheduledState.NotAvailable
        } else {
            if (hasActiveSubscription().not()) {
                _state.value = ScheduledState.SubscriptionRequired
            } else {
                bindActivity(activity, false, ppvSku)
            }
        }
    }

    private fun initCountDown(airDate: Long) {
        // `Loading` is shown until the first tick replaces it.
        _state.value = ScheduledState.Loading(true)
        // Each tick formats the remaining time into a `CountDown` state, and stopping posts
        // `CountDownFinished`.
        countDown = CountDown(
                startDate = airDate,
                countDown = { time -> _state.value = ScheduledState.CountDown(CountDownFormatter.format(time)) },
                countDownStop = { _state.value = ScheduledState.CountDownFinished }
        )
        countDown.start()

    }

    fun openVideo(video: VideoBO) {
        _action.postValue(ViewAction.OpenVideo(video))
    }

    @VisibleForTesting
    fun sendTelemetryScreen(video: VideoBO) {
        executeUseCase(
                {
                    // Spaces are removed from the title, so "Real Madrid" becomes "RealMadrid" in
                    // the screen hierarchy. The event is sent only when a stored user exists, and
                    // failures are ignored.
                    val hierarchy = AnalyticsHierarchyBuilder(CommonScreenNames.DIRECTOS_PROGRAMADOS_ID).buildWithValue(video.title.replace(" ", ""))
                    getStoredUserUseCase.execute(Unit)?.also {
                        telemetry.sendScreen(hierarchy, it.toUserProperties(), defaultProperties())
                    }
                },
                {

                })
    }

    fun showCurrentVideo() {
        currentVideo?.let {
            _action.postValue(ViewAction.ShowVideo(it))
        }
    }

    fun shareCurrentVideo() {
        currentVideo?.let {
            _action.postValue(ViewAction.ShareVideo(it))
        }
    }

    fun stopCountDown() {
        // Reading the `lateinit` field before the first countdown would throw, hence the check.
        if (this::countDown.isInitialized) {
            countDown.stop()
        }
    }

    fun selectPlaylistItem(position: Int) {
        // `position` indexes the current rotated playlist and must be in range. An available video
        // rotates the list around itself; any other video is shown directly.
        val video = playlist[position]
        currentVideo = video
        if (video.isAvailableInPlaylist()) {
            reorderPlaylist(video)
        } else {
            _action.postValue(ViewAction.ShowVideo(video))
        }
    }

    fun selectVideo(video: VideoBO?, activity: Activity) {
        video?.let { selectedVideo ->
            sendTelemetryScreen(selectedVideo)
            // Set before the calls below because `checkCurrentUriPermission` and
            // `updateTrailerAvailability` read `currentVideo`.
            currentVideo = selectedVideo
            _state.value = ScheduledState.VideoSelected(selectedVideo)
            getRelatedVideos(selectedVideo.id)
            checkCurrentUriPermission(activity)
            updateTrailerAvailability()
        }
    }

    fun updateFullscreen() {
        currentVideo?.let {
            // Fullscreen follows the playback flag, so a paused video asks to leave fullscreen.
            _action.postValue(ViewAction.SetFullscreen(
                    isFullscreen = isPlaying,
                    video = it
            ))
        }
    }

    fun onAlertEnabled() {
        alertEnabled = true
        _state.value = ScheduledState.AlertEnabled
    }

    fun onAlertDisabled() {
        alertEnabled = false
        _state.value = ScheduledState.AlertDisabled
    }

    /** Shows whether the video's reminder is set, wherever it was set. */
    fun checkAlert(video: VideoBO) = executeUseCase({
        // The reminder counts as set when any stored scheduled video has the same id. Lookup
        // failures leave the flag unchanged.
        if (videoRepository.getScheduledVideos().any { it.id == video.id }) onAlertEnabled() else onAlertDisabled()
    }, {})

    /** Asks the screen to add or remove the reminder of the current video. */
    fun onAlertButtonClick() {
        // Requests the opposite of the current flag without changing it. Only `onAlertEnabled` or
        // `onAlertDisabled` update the flag.
        currentVideo?.let { _action.value = ViewAction.ToggleAlert(it, !alertEnabled) }
    }

    fun onPaused() {
        isPlaying = false
        _state.value = ScheduledState.Paused
    }

    fun onPlaying() {
        isPlaying = true
        _state.value = ScheduledState.Playing
    }

    @VisibleForTesting
    fun bindActivity(activity: Activity, onlyPPV: Boolean, ppvSku: String) {
        // Binding failures go to the empty second callback. The price request is passed as the
        // third callback.
        executeUseCase({ bindBillingActivityUseCase.execute(activity) }, {}, {
            getPPVPrice(onlyPPV, ppvSku)
        })
    }

    fun buyVideo() {

        // Subscription SKUs saved in shared preferences are matched against the video's in-app
        // products.
        val skus = SharedPreferencesStore.getSubscriptionSkus()

        currentVideo?.let { video ->
            stopCountDown()
            // With no matching product the SKU sent is empty. The countdown is stopped first, and
            // `Dismiss` follows `Buy` straight away.
            _action.value = ViewAction.Buy(sku = video.findInAppProduct(skus)?.productId
                    ?: "", video = video)
            _action.value = ViewAction.Dismiss
        }
    }

    fun buySubscriptionButtonClicked() {
        executeUseCase(
                {
                    val user = getStoredUserUseCase.execute(Unit)
                    user?.let {
                        // Signed-in users get SubscribeRequired even when currentVideo is null.
                        // Guests get PurchaseRequired (sign up first) only with a current video. No
                        // stored user means no action.
                        if (!it.isGuest()) {
                            _action.postValue(ViewAction.SubscribeRequired(currentVideo))
                        } else {
                            currentVideo?.let { video ->
                                stopCountDown()
                                // Stops the countdown before handing off to sign-up.
                                _action.postValue(ViewAction.PurchaseRequired(video))
                            }

                        }
                    }
                },
                {

                }
        )
    }

    // Rotates the playlist so it continues right after the selected video
    @VisibleForTesting
    fun reorderPlaylist(video: VideoBO) {
        // Rotates around the selected video and leaves it out. With related videos [A, B, C, D],
        // selecting C (index 2) gives [D, A, B]. A video missing from `relatedVideos` changes
        // nothing.
        val index = relatedVideos.indexOf(video)
        if (index != -1) {
            playlist.clear()
            playlist.addAll(relatedVideos.subList(index + 1, relatedVideos.size))
            playlist.addAll(relatedVideos.subList(0, index))
            _state.postValue(ScheduledState.VideoSelected(video))
        }
    }

    fun checkCurrentUriPermission(activity: Activity) {
        // Does nothing when no video is selected.
        currentVideo?.let {
            checkUriPermission(it, activity)
        }
    }

    @VisibleForTesting
    fun updateTrailerAvailability() {
        // A trailer is offered only when the video is eligible and the app allows free content;
        // otherwise `NoTrailer` is posted.
        currentVideo?.let { video ->
            _state.postValue(if (video.isTrailerEligible() && hasFreeContent) ScheduledState.TrailerAvailable(video) else ScheduledState.NoTrailer)
        }
    }

    @VisibleForTesting
    fun checkUriPermission(currentVideo: VideoBO, activity: Activity) {
        executeUseCase(
                {
                    // The manifest result is not used. The call matters for the exceptions it can
                    // throw, which are handled in the failure callback below.
                    getVideoManifestUseCase.execute(currentVideo.id)
                    if (currentVideo.isUriAuthorized().not())
                        // A later countdown state can replace `Unauthorized` when the countdown
                        // setting is on and an air date exists.
                        _state.value = ScheduledState.Unauthorized
                    if (AppSettings.isCountdownEnabled()) {
                        currentVideo.getDateInfo().date?.let { initCountDown(it.time) }
                    }
                },
                {
                    // Only business errors of type `SUBSCRIPTION_NEEDED` lead to routing; every
                    // other failure is ignored. The user is reloaded here so routing sees current
                    // login and subscription status.
                    if (it is BusinessException && it.errorType == ErrorType.SUBSCRIPTION_NEEDED) {
                        user = getStoredUserUseCase.execute(Unit)
                        routeVideo(currentVideo, activity)
                    }
                }
        )
    }

    @VisibleForTesting
    fun getPPVPrice(onlyPPV: Boolean, ppvSku: String) {
        executeUseCase(
                { showPrice(getProductPriceUseCase.execute(ppvSku), onlyPPV) },
                { showPrice("", onlyPPV) }
        )
    }

    fun getRelatedVideos(videoId: String) {
        executeUseCase({
            val result = getRelatedVideosUseCase.execute(videoId)
            // An empty result leaves the state untouched. Hidden videos are dropped from both
            // playlist and relatedVideos, and the playlist of an earlier video is replaced.
            if (result.isNotEmpty()) {
                val visibleVideos = result.filterNot { it.isHidden() }
                playlist.clear()
                playlist.addAll(visibleVideos)
                relatedVideos = visibleVideos
                // A non-empty result resets `relatedVideos` and `playlist` together, keeping
                // `reorderPlaylist` in step with the loaded list.
                _state.value = ScheduledState.VideosLoaded(playlist)
            }
        }, {

        })
    }
}
