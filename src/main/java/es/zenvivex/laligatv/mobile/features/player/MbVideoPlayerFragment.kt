/*
 * Hosts a video player screen that reads a VideoBO from its arguments and plays it, either on a
 * local player built by PlayerFactory or on a Chromecast player fragment. Both go into the same
 * child container. Playback begins when the view model is asked for page info, and the PlayerState
 * and OverlayState LiveData it emits drive every later step: creating the player, handling errors
 * and switching to cast. Related videos form a rotating playlist, and picking one goes through
 * playVideo, which rebinds the text, requests the new video and saves progress for the previous
 * one. Most fields are lateinit and set in onCreateView or onViewCreated, so the other methods
 * assume those have run.
 */
package es.zenvivex.laligatv.mobile.features.player

import ae.MoreOptionsHost
import ag.PlayerFactory
import ah.IxleLorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.mediarouter.app.MediaRouteButton
import com.coliseum.therugbynetwork.R
import com.microsoft.appcenter.utils.HandlerUtils
import com.sparklit.adbutler.Placement
import com.sellatix.library.model.PanelSettingModel
import com.sellatix.library.view.SellatixPanel
import es.zenvivex.laligatv.mobile.features.ads.CmAdGroup
import es.zenvivex.laligatv.mobile.features.chromecast.MbChromecastManager
import es.zenvivex.laligatv.mobile.features.chromecast.MbChromecastPlayerFragment
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkHandler
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.player.delegate.MbExoplayerFragment
import es.zenvivex.laligatv.mobile.features.player.futureLiveHeader.MbFutureLiveHeaderFragment
import es.zenvivex.laligatv.mobile.features.views.DeviceOrientationChangeListener
import es.zenvivex.laligatvott.common.core.exception.ErrorType
import es.zenvivex.laligatvott.common.deeplink.DeeplinkManager
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.Manifest
import fh.openExternalLink
import adapters.RelatedVideosAdapter as MbRelatedVideosAdapter
import com.google.android.gms.ads.AdSize
import extensions.isGuest
import ng.dateText
import ng.inflateTag
import ng.isTimeshift
import ng.ppvText
import ni.caption
import ni.descriptionText
import ni.durationText
import ni.hasSubscriptionTag
import ni.isFutureLive
import ni.isLive
import ni.isPpv
import ni.matchdayText
import ni.subscriptionLogoUrl
import ni.tag
import ni.toCastMedia
import org.json.JSONObject
import ads.CustomAdButlerLoader
import images.SubscriptionLogoLoader
import sh.PlayerLayoutBinding
import settings.AppSettings
import ads.BannerAdLoader
import adclick.AdClickTracker
import base.BaseFragment
import ve.FullScreenListener
import ve.MbFullscreenHandler
import ve.MbPipHandler
import ve.MbPlaceholderFragment
import ve.MbPlayerBehaviour
import ve.PlaylistNavigator
import ve.getMainActivity
import cast.CastButtonBinder
import xg.IxlelorInitHandler
import xg.MobilePlayerControls
import xg.PlayerControlsDelegate
import logging.ExceptionLogger
import zg.AudioFocusHelper
import zi.CastStateTracker
import java.util.Locale

/**
 * Implements the host interfaces that let the player controls, the fullscreen and
 * picture-in-picture handlers, the playlist navigation and the IxleLor setup call back into this
 * fragment.
 */
@Suppress("TooManyFunctions")
class MbVideoPlayerFragment :
    BaseFragment(),
    MbPlayerBehaviour,
    FullScreenListener,
    PlaylistNavigator,
    MoreOptionsHost,
    PlayerControlsDelegate,
    IxlelorInitHandler {

    /**
     * Assigned in onCreateView and used by almost every method, so none of them may run before the
     * view is created.
     */
    private lateinit var binding: PlayerLayoutBinding

    /**
     * Creates the local player fragment. It also computes the resume position and the autoplay
     * flag when a cast session ends.
     */
    private val playerFactory = PlayerFactory()

    //region state
    lateinit var singleViewTouchableMotionLayout: SingleViewTouchableMotionLayout
    /**
     * Built in onCreateView with the binding and this fragment. onDetach checks isInitialized
     * because a fragment can detach without its view ever being created.
     */
    lateinit var mobilePlayerUI: MbPlayerUI
    /**
     * The current video. It is set from the arguments in onViewCreated and replaced by deep links,
     * loadVideoData, next and selectRelatedVideo.
     */
    private lateinit var video: VideoBO
    /**
     * The related list rotated so that the entry after the current video comes first. next and
     * getNextVideo always take index 0, and the adapter positions index into this list.
     */
    private lateinit var sortedRelatedVideos: MutableList<VideoBO>
    /**
     * The related videos in load order, never rotated. indexInPlaylist searches this list to work
     * out each rotation of sortedRelatedVideos.
     */
    private lateinit var playlist: MutableList<VideoBO>

    /**
     * Passed to setLiveNow each time a local player starts. playVideo resets it to true, and the
     * cast-disconnect callback sets it from shouldAutoPlay.
     */
    private var autoPlay = true
    /**
     * Once set, later internal ad clicks are ignored for the life of this fragment instance.
     */
    private var adOpened = false
    /**
     * Gates saveProgress. It is cleared after playVideo saves and by onStreamStart for non-live
     * videos, and set again by onPlaybackRestart.
     */
    private var firstPlay = true
    /**
     * Set when startPlayback finds a cast session and cleared by the disconnect callback. Other
     * code reads it through isTransitioning.
     */
    private var transitioning = false
    /**
     * Read from the arguments. It makes onCreateView jump to the end of the swipe transition, and
     * it is passed once to the cast fragment and then cleared.
     */
    private var isResuming = false

    private lateinit var mbPipHandler: MbPipHandler
    private lateinit var mbFullscreenHandler: MbFullscreenHandler
    /**
     * Null until startPlayback creates a local player. Starting a cast session does not clear it,
     * and startChromecast reads its DRM from here.
     */
    private var player: MobilePlayerControls? = null
    // The video the local player was created for. playVideo replaces `video` before saving the
    // progress, which belongs to this one.
    private var playerVideo: VideoBO? = null
    /**
     * Created only in startChromecast, so the disconnect callback checks isInitialized before
     * reading it.
     */
    private lateinit var chromecastFragment: MbChromecastPlayerFragment
    private lateinit var sellatixPanel: SellatixPanel
    private lateinit var audioFocusHelper: AudioFocusHelper

    private lateinit var mbRelatedVideosAdapter: MbRelatedVideosAdapter

    /**
     * Source of the PlayerState and OverlayState streams observed in observeActions and
     * observeStatus.
     */
    private val viewModel by viewModels<MbVideoPlayerViewModel>()

    lateinit var chromecastManager: MbChromecastManager
    lateinit var ixleLorManager: IxleLorManager

    private var onVisibilityChanged: ((Boolean) -> Unit)? = null
    private var controllersVisible = false
    //endregion

    // ---------------- Lifecycle ----------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = PlayerLayoutBinding.inflate(inflater, container, false)
        rootView = binding.getRoot()
        // The binding root is the motion layout, and the same view is kept as rootView for the
        // findViewById lookups used elsewhere.
        singleViewTouchableMotionLayout = binding.root

        // requireArguments throws when the fragment has no arguments. newInstance always sets
        // them.
        isResuming = requireArguments().getBoolean(EXTRA_IS_RESUMING)

        mobilePlayerUI = MbPlayerUI(binding, this)

        // A resumed player is shown already at the end state of the swipe transition instead of
        // animating into it.
        if (isResuming) {
            singleViewTouchableMotionLayout.setTransition(R.id.transition_swipe)
            singleViewTouchableMotionLayout.transitionToEnd()
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Orientation tracking started by startPlayback is stopped here, and the cast manager
        // created in onViewCreated is released.
        mobilePlayerUI.releaseOrientation()
        chromecastManager.release()
    }

    override fun onDetach() {
        if (::mobilePlayerUI.isInitialized) {
            mobilePlayerUI.stopProgressCircle()
            // isLive reads `video`, so this branch relies on onViewCreated having set it.
            if (isLive()) {
                mobilePlayerUI.stopLiveHandler()
            }
        }
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the focus request in onResume.
        audioFocusHelper.abandonFocus()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)

        // mbPipHandler is set in onViewCreated, so mode changes arriving before that are ignored.
        if (::mbPipHandler.isInitialized) {
            if (isInPictureInPictureMode) {
                mobilePlayerUI.releaseOrientation()
                mbPipHandler.enterPip()
            } else {
                mbPipHandler.exitPip()
                // Leaving picture-in-picture restarts the orientation tracking released on entry.
                mobilePlayerUI.startOrientationTracking()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // A refused focus request is only logged, and playback setup goes on regardless.
        if (!audioFocusHelper.requestFocus()) {
            ExceptionLogger.log("AUDIO FOCUS REQUEST FAILED")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = requireArguments()
        // From API 33 the typed getSerializable is used, and before that an untyped read with a
        // safe cast. Either way a missing or wrong value gives null, and the !! then throws
        // NullPointerException.
        val serializable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable("video", VideoBO::class.java)
        } else {
            bundle.getSerializable("video") as? VideoBO
        }
        video = serializable!!

        // The cast callbacks are registered before setupViews starts the first request, and both
        // playlists are created before the related-videos observer can fill them.
        chromecastManager = MbChromecastManager()
        ixleLorManager = IxleLorManager()
        initChromecast()
        mbFullscreenHandler = MbFullscreenHandler(requireActivity(), view)
        mbPipHandler = MbPipHandler(requireActivity(), view)
        sortedRelatedVideos = ArrayList()
        playlist = ArrayList()
        viewModel.sendScreenTelemetry(video)
        setupViews()
        // Created here, which is before onResume, the first method to use it.
        audioFocusHelper = AudioFocusHelper(requireActivity())
    }

    // ---------------- Setup ----------------

    fun setupViews() {
        // Requests go out before the observers attach. A LiveData observer still receives the
        // latest value once it becomes active, so a result posted in between is delivered, though
        // only the most recent one.
        bindVideoInfo()
        initRecycler()
        startVideoAt()
        setupAds()
        observeActions()
        observeStatus()
    }

    fun initRecycler() {
        binding.rvRelatedVideos.setHasFixedSize(true)
        // The list arrives later as OverlayState.Related and is handled in onRelatedVideosLoaded.
        viewModel.getRelatedVideos(video.id)
    }

    fun initChromecast() {
        // Of the two callbacks, the first moves playback to the cast device and the second brings
        // it back to the local player. Both do nothing once the fragment is no longer added.
        chromecastManager.whenConnected(
            {
                val currentPlayer = player
                if (currentPlayer != null && isAdded) {
                    pauseIfPlaying()

                    // A timeshift stream hands over its timeshift start time, a live stream starts
                    // at 0 and anything else keeps its position. For a video at position 125000,
                    // startVideoAt(125000) requests page info, and startPlayback then sees the
                    // session and asks the view model to connect the cast player at that time.
                    val time = when {
                        video.isTimeshift() -> currentPlayer.getTimeshiftStartTime()
                        isLive() -> 0L
                        else -> currentPlayer.getCurrentTime()
                    }
                    startVideoAt(time)

                    // Position and duration are read after the pause, so the telemetry matches the
                    // handover point.
                    viewModel.sendChromecastTelemetry(
                        video,
                        currentPlayer.getCurrentTime(),
                        currentPlayer.getDuration(),
                    )

                    mobilePlayerUI.dismissControllersOnUi()
                }
            },
            {
                if (isAdded && ::chromecastFragment.isInitialized) {
                    setTransitioning(false)
                    // Resume local playback from where the cast session stopped
                    autoPlay = playerFactory.shouldAutoPlay(
                        chromecastFragment.currentTime,
                        chromecastFragment.duration,
                    )

                    val time = playerFactory.resumePosition(
                        chromecastFragment.currentTime,
                        chromecastFragment.duration,
                    )
                    // Passing the cast audio language keeps the same track once the local player
                    // is recreated.
                    startVideoAt(time, chromecastFragment.currentAudioLanguage)
                }
            },
        )
    }

    fun observeActions() {
        viewModel.getPlayerState().observe(viewLifecycleOwner) { action ->
            when (action) {
                is PlayerState.Deeplink -> action.video?.let {
                    video = it
                    playVideo(it)
                }
                is PlayerState.VideoInfo ->
                    loadVideoData(action.video, action.startTime, action.audioLanguage)
                is PlayerState.VideoPage ->
                    onManifestLoaded(action.manifest, action.startTime, action.audioLanguage)
                is PlayerState.Fullscreen -> showSellatixPanel(action.userId)
                is PlayerState.Idle -> hideSellatixContainer()
                is PlayerState.ExplorerState -> handleAction(action)
                is PlayerState.Chromecast -> {}
            }
        }
    }

    fun observeStatus() {
        // Errors route to handleError, a connected state builds the cast fragment and related
        // results fill the playlist.
        viewModel.getOverlayState().observe(viewLifecycleOwner) { status ->
            when (status) {
                is OverlayState.Error -> handleError(status.user, status.errorType)
                is OverlayState.Connected -> startChromecast(status.user, status.startTime)
                is OverlayState.Related -> onRelatedVideosLoaded(status.relatedVideos)
            }
        }
    }

    // ---------------- Interfaces & Callbacks ----------------

    override fun bindMediaRouteButton(routeButton: MediaRouteButton) {
        // Posted to the UI thread. requireActivity throws if the fragment is detached when this
        // runs.
        requireActivity().runOnUiThread {
            CastButtonBinder(
                requireActivity(),
                routeButton,
            )
        }
    }

    override fun onLanguageSelected(language: String) {
        viewModel.trackLanguage(language)
    }

    override fun onFullScreenExited() {
        mbFullscreenHandler.toggleFullscreen()
        viewModel.fullscreenActivated()
    }

    override fun next() {
        // Plays the first entry of the rotated list, which is the video after the current one in
        // the playlist.
        if (::mbRelatedVideosAdapter.isInitialized && mbRelatedVideosAdapter.items.isNotEmpty()) {
            video = sortedRelatedVideos[0]
            playVideo(video)
        }
    }

    override fun previous() {
        // Restarts the current video through playVideo, which also saves the progress of the video
        // the player held.
        playVideo(video)
    }

    override fun replay() {
        playVideo(video)
    }

    override fun getNextVideo(): VideoBO? =
        if (::mbRelatedVideosAdapter.isInitialized && mbRelatedVideosAdapter.items.isNotEmpty()) {
            sortedRelatedVideos[0]
        } else {
            null
        }

    override fun onFullScreenEntered(state: DeviceOrientationChangeListener.STATE) {
        mbFullscreenHandler.onOrientationChanged(state)
        viewModel.fullscreenActivated()
    }

    override fun showMoreOptions() {
        openCurrentVideo()
    }

    // ---------------- Video Data & Playback ----------------

    private fun loadVideoData(videoBO: VideoBO?, startTime: Long, audio: String?) {
        // A null video keeps the previous `video`, which is the one reported in the error
        // telemetry.
        if (videoBO != null) {
            video = videoBO
            viewModel.getUrlOfVideoPage(video, startTime, audio)
        } else {
            showFallback()
            viewModel.sendErrorTelemetry(video)
        }
    }

    private fun onManifestLoaded(manifest: Manifest, startTime: Long, audio: String?) {
        // The manifest is attached before the cast media is built from the video, so the cast
        // state sees it. Playback then starts on the UI thread.
        video.manifest = manifest
        CastStateTracker.setCurrentMedia(video.toCastMedia())
        requireActivity().runOnUiThread {
            startPlayback(startTime, audio)
        }
    }

    fun startPlayback(startTime: Long, audio: String?) {
        viewModel.trackVideoOpened(video)
        // With a cast session the local player is not created. The view model answers with
        // OverlayState.Connected, which calls startChromecast.
        if (chromecastManager.isConnected()) {
            viewModel.connectedChromecast(startTime)
            transitioning = true
        } else {
            val fragment = playerFactory.create(video, startTime)
            // The UI is configured with the new controls before the fragment is swapped in.
            // `player` and `playerVideo` are set together so that saved progress belongs to the
            // right video.
            mobilePlayerUI.setMobilePlayerControls(fragment)
            mobilePlayerUI.setCurrentAudioLanguage(audio)
            mobilePlayerUI.setTimeshift(video.isTimeshift())
            mobilePlayerUI.setLiveNow(autoPlay)
            mobilePlayerUI.setLiveHandlerStarted(false)
            mobilePlayerUI.startOrientationTracking()
            mobilePlayerUI.refreshPlayerStateUi()
            mobilePlayerUI.setFullScreenListener(this)
            player = fragment
            playerVideo = video
            replaceChildFragment(fragment as Fragment)
        }
    }

    /**
     * A null user does nothing and leaves the loader showing. The DRM comes from the last local
     * player, or is null if none was created.
     */
    private fun startChromecast(user: UserBO?, startTime: Long) {
        if (user != null) {
            mobilePlayerUI.releaseOrientation()
            rootView.findViewById<View>(R.id.loader_container)!!.visibility = View.GONE
            val drm = player?.getDrm()
            chromecastFragment = MbChromecastPlayerFragment.newInstance(video, user, startTime, isResuming, drm)
            replaceChildFragment(chromecastFragment)
            // isResuming is meant for the first cast fragment only.
            isResuming = false
        }
    }

    /**
     * Called with no arguments, it starts at 0 with no audio language. A future-live video shows
     * its header instead of requesting page info.
     */
    private fun startVideoAt(startTime: Long = 0L, audio: String? = null) {
        if (video.isFutureLive()) {
            showFutureLiveHeader()
        } else {
            viewModel.getVideoPageInfo(video, startTime, audio)
        }
    }

    private fun playVideo(video: VideoBO) {
        // Does nothing once the fragment is detached.
        if (isAdded) {
            val index = indexInPlaylist(video)
            binding.tvVideoTitle.text = video.title
            // A video found in the playlist rotates the related list so it starts after that
            // video. A video not found, such as the one first opened, leaves the list as it is.
            // Because index is not -1 only after setRelatedVideos filled the playlist, the adapter
            // is initialized here.
            if (index != -1) {
                sortedRelatedVideos.clear()
                // With playlist [A, B, C, D] and video B at index 1, subList(2, 4) adds [C, D] and
                // subList(0, 1) adds [A], giving [C, D, A]. The current video itself is left out.
                sortedRelatedVideos.addAll(
                    playlist.subList(index + 1, playlist.size),
                )
                sortedRelatedVideos.addAll(playlist.subList(0, index))
                mbRelatedVideosAdapter.updateVideos(sortedRelatedVideos)
                if (activity != null) {
                    requireActivity().runOnUiThread {
                        binding.rvRelatedVideos.adapter = mbRelatedVideosAdapter
                    }
                    mbRelatedVideosAdapter.notifyDataSetChanged()
                }
            }
            // bindVideoInfo only adds tag views, so the old tags must be removed first or they
            // would pile up.
            binding.dynamicEtiquette.removeAllViews()
            bindVideoInfo()
            autoPlay = true
            startVideoAt()
            // Runs after `video` has been replaced but while `player` still holds the previous
            // player, because startVideoAt only posts a request to the view model, so the progress
            // goes to the video that player was playing. It is skipped on the very first play
            // because firstPlay is still true here.
            saveProgress()
            firstPlay = false
        }
    }

    fun saveProgress() {
        // `video` is checked with isInitialized because saveProgress is public and can be called
        // before onViewCreated.
        if (!firstPlay) {
            // With no player, progress is saved as 0 for both time and duration, for the current
            // video.
            val currentTime = player?.getCurrentTime() ?: 0L
            val duration = player?.getDuration() ?: 0L
            if (::video.isInitialized) {
                // Before any local player exists, playerVideo is null and the current video is
                // used.
                val playedVideo = playerVideo ?: video
                viewModel.storeVideo(playedVideo)
                viewModel.sendSeeLaterTelemetry(playedVideo, currentTime, duration)
            }
        }
    }

    fun pauseIfPlaying() {
        // Does nothing when no local player has been created.
        player?.pause()
    }

    override fun onStreamStart() {
        // Live streams leave firstPlay unchanged, so their first switch through playVideo does not
        // save progress.
        if (!video.isLive()) {
            firstPlay = false
            viewModel.onVideoOpened(video)
        }
    }

    override fun onPlaybackRestart() {
        // Makes the next playVideo skip saving progress.
        firstPlay = true
        viewModel.checkFirstVideo()
    }

    override fun initIxlelor(video: VideoBO, startTime: Double) {
        viewModel.postVideoInfoState(video, startTime)
    }

    override fun showFallback() {
        // The placeholder replaces whatever player was in the container, but the `player` field
        // keeps its reference.
        mobilePlayerUI.releaseOrientation()
        rootView.findViewById<View>(R.id.loader_container)!!.visibility = View.GONE
        replaceChildFragment(MbPlaceholderFragment())
    }

    override fun showControls() {
        mobilePlayerUI.showControllersIfAllowed()
    }

    override fun stopUi() {
        mobilePlayerUI.showCastDialog()
    }

    fun replaceChildFragment(fragment: Fragment) {
        // Every child screen uses the same container, so each replace removes the previous player,
        // placeholder or header. commitAllowingStateLoss lets the swap run after the state is
        // saved, where commit would throw IllegalStateException.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container_player, fragment)
            .commitAllowingStateLoss()
    }

    fun exitFullscreen() {
        activity?.runOnUiThread {
            mobilePlayerUI.exitFullScreen()
        }
    }

    // ---------------- Related Videos ----------------

    private fun onRelatedVideosLoaded(relatedVideos: List<VideoBO>) {
        // An empty result hides the whole related section.
        if (relatedVideos.isNotEmpty()) {
            // The same list object becomes the adapter's data and is copied into both playlists.
            setRelatedVideos(relatedVideos as MutableList<VideoBO>)
        } else {
            binding.tvRelatedVideosTitle.visibility = View.GONE
            binding.layoutRelatedVideos.visibility = View.GONE
        }
    }

    fun setRelatedVideos(relatedVideos: MutableList<VideoBO>) {
        binding.tvRelatedVideosTitle.visibility = View.VISIBLE
        binding.layoutRelatedVideos.visibility = View.VISIBLE
        requireActivity().runOnUiThread {
            rootView.findViewById<View>(R.id.ll_loader_content_related_videos)!!.visibility =
                View.GONE
            binding.rvRelatedVideos.visibility = View.VISIBLE
        }
        // Removal uses equals, so the video playing when the list loads is never part of the
        // playlist.
        relatedVideos.remove(video)
        // The first callback plays the item at a position in sortedRelatedVideos, and the second
        // opens the actions sheet for that item.
        mbRelatedVideosAdapter = MbRelatedVideosAdapter(
            relatedVideos,
            { _, position -> selectRelatedVideo(position) },
            { videoBO -> openVideoInActivity(videoBO) },
        )

        // Appended to the lists already there, not replacing them.
        sortedRelatedVideos.addAll(relatedVideos)
        playlist.addAll(relatedVideos)
        mbRelatedVideosAdapter.updateVideos(sortedRelatedVideos)

        requireActivity().runOnUiThread {
            binding.rvRelatedVideos.adapter = mbRelatedVideosAdapter
            mbRelatedVideosAdapter.notifyDataSetChanged()
        }
    }

    private fun selectRelatedVideo(position: Int) {
        // The live handler of the outgoing video is stopped before `video` changes, because isLive
        // reads the current video.
        if (isLive()) {
            mobilePlayerUI.stopLiveHandler()
        }
        video = sortedRelatedVideos[position]
        // For a future-live pick, `video` is still replaced but playVideo is not called.
        if (!video.isFutureLive()) {
            playVideo(video)
        }
    }

    private fun openVideoInActivity(videoObject: VideoBO) {
        getMainActivity()?.showVideoActionsSheet(videoObject, false)
    }

    /**
     * A linear search by equals that returns the first match, or -1 when the video is absent or
     * the playlist is empty.
     */
    fun indexInPlaylist(video: VideoBO): Int {
        for (i in playlist.indices) {
            if (playlist[i] == video) return i
        }
        return -1
    }

    // ---------------- Ads & UI helpers ----------------

    fun setupAds() {
        // With AdMob the AdButler image is hidden and a banner is loaded. Otherwise AdButler loads
        // the 320x50 zone and calls showAd with the placement it gets.
        if (AppSettings.isAdMobEnabled()) {
            binding.adButlerIv.visibility = View.INVISIBLE
            binding.llAd.visibility = View.VISIBLE
            val adView = BannerAdLoader(binding.llAd, requireContext())
            adView.load(AdSize.BANNER, AppSettings.bannerAdUnitId())
        } else {
            val adButler = CustomAdButlerLoader(requireContext()) { placement ->
                showAd(placement)
            }
            adButler.load(CmAdGroup.SIZE_320_50.zoneId)
        }
    }

    private fun showAd(ad: Placement) {
        binding.llAd.visibility = View.VISIBLE
        SubscriptionLogoLoader(binding.adButlerIv, ad.imageUrl).load()
        binding.adButlerIv.setOnClickListener {
            // The redirect is resolved on click. Internal links open as a deep link only inside
            // MbMainActivity and only once, and external links open outside the app.
            AdClickTracker(ad.redirectUrl).resolve { url: String, isInternal: Boolean ->
                if (isInternal) {
                    if (activity is MbMainActivity && !adOpened) {
                        adOpened = true
                        openDeepLink(url)
                    }
                } else {
                    openExternalLink(activity, url)
                }
            }
        }
    }

    // ---------------- Error/Guard handling ----------------

    private fun handleError(user: UserBO?, type: ErrorType) {
        // Every branch ends in showFallback. The overlay is shown for subscription, geoblock,
        // license and proxy errors, and for unregistered users only when a user is present.
        // Unknown types show the placeholder alone.
        val parentActivity = activity as MbMainActivity?
        when (type) {
            ErrorType.SUBSCRIPTION_NEEDED -> {
                showErrorOverlay()
                if (user != null) {
                    // Guests and signed-in users are sent to different subscription screens. A
                    // null user gets no screen.
                    if (user.isGuest()) {
                        parentActivity?.showGuestSubscriptionScreen(video)
                    } else {
                        parentActivity?.showSubscriptionScreen(video)
                    }
                }
                showFallback()
            }
            ErrorType.GEOBLOKED -> {
                parentActivity?.showGeobloquedSheet()
                showErrorOverlay()
                showFallback()
            }
            ErrorType.PLATFORM_LICENSE -> {
                parentActivity?.showPlatformLicenseSheet()
                showErrorOverlay()
                showFallback()
            }
            ErrorType.UNREGISTERED -> {
                if (user != null) {
                    showErrorOverlay()
                    if (user.isGuest()) {
                        parentActivity?.showRegistrationDialog(video)
                    } else {
                        parentActivity?.showUnregisteredSheet()
                    }
                }
                showFallback()
            }
            ErrorType.PROXY_DETECTION -> {
                showErrorOverlay()
                parentActivity?.showProxyDetected()
                showFallback()
            }
            else -> {
                showFallback()
            }
        }
    }

    // ---------------- Deeplink & Navigation ----------------

    private fun openDeepLink(url: String) {
        val uri = Uri.parse(url)
        // The URI is stored on the shared DeeplinkManager before it is handled. Nothing else
        // happens unless the host is MbMainActivity.
        DeeplinkManager.instance.uri = uri
        val main = activity as MbMainActivity?
        val deepLinkHandler = MbDeepLinkHandler(uri)
        val identifier = deepLinkHandler.identifier
        if (main != null) {
            HandlerUtils.runOnUiThread {
                // A video deep link stays in this player and asks the view model to check the ID.
                // Any other link closes the player and lets the activity handle the URI.
                if (MbDeepLinkHandler.Path.VIDEO_VIDEO_ID.matches(identifier)) {
                    viewModel.checkDeepLink(deepLinkHandler.videoId)
                    deepLinkHandler.handle(main)
                } else {
                    closePlayer()
                    main.handleDeeplinkUri(uri)
                }
            }
        }
    }

    fun navigateBack() {
        if (activity != null) {
            // Goes through the dispatcher so any registered back callbacks run.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun notifyVisibilityChanged(visible: Boolean) {
        onVisibilityChanged?.invoke(visible)
    }

    // ---------------- Video info ----------------

    fun bindVideoInfo() {
        // Skipped while the fragment is not added.
        if (isAdded) {
            with(binding) {
                tvVideoTitle.text = video.title
                tvVideoDuration.text = video.durationText()
                tvVideoDescription.text = video.descriptionText()
                holderDateAndMatchday.setData(video.dateText(), video.matchdayText())
                val isPpv = video.isPpv()
                if (isPpv) {
                    labelPpv.text = video.ppvText()
                    labelPpv.visibility = View.VISIBLE
                } else {
                    labelPpv.visibility = View.GONE
                }
                // Live videos hide the date and matchday row after it has been filled.
                if (video.isLive()) {
                    holderDateAndMatchday.hideDateAndMatchday()
                }
                if (video.caption.isNotEmpty()) {
                    tvTexture.visibility = View.VISIBLE
                    tvTexture.text = video.caption
                } else {
                    tvTexture.visibility = View.GONE
                }

                if (video.hasSubscriptionTag()) {
                    includeTagSubscription.root.visibility = View.VISIBLE
                    SubscriptionLogoLoader(
                        includeTagSubscription.subscriptionLogo,
                        video.subscriptionLogoUrl,
                    ).load()
                } else {
                    includeTagSubscription.root.visibility = View.GONE
                }

                // Live videos always get a live tag, with the text when there is one. Other videos
                // get a generic colored tag only when the tag text is non-empty.
                if (video.isLive()) {
                    if (video.tag.text.isNotEmpty()) {
                        dynamicEtiquette.inflateTag(R.layout.tag_live, video.tag.text)
                    } else {
                        dynamicEtiquette.inflateTag(R.layout.tag_live)
                    }
                } else {
                    if (video.tag.text.isNotEmpty()) {
                        dynamicEtiquette.inflateTag(
                            R.layout.tag_generic,
                            video.tag.text,
                            video.tag.color,
                            true,
                        )
                    }
                }
            }
        }
    }

    fun showErrorOverlay() {
        binding.layoutErrorOverlay.visibility = View.VISIBLE
    }

    fun openCurrentVideo() {
        getMainActivity()?.showVideoActionsSheet(video, false)
    }

    // ---------------- Misc ----------------

    private fun showSellatixPanel(userId: String) {
        // The first call builds and starts the panel with the current video ID. Later calls only
        // show the container again, so a later video change does not rebuild it.
        if (::sellatixPanel.isInitialized) {
            binding.sellatixContainer.visibility = View.VISIBLE
        } else {
            sellatixPanel = SellatixPanel(requireContext())
            val model = PanelSettingModel()
            model.setSupportManager(parentFragmentManager)
            model.setPanelView(binding.sellatixContainer)
            model.setShowLog(true)
            val gameObject = JSONObject().apply {
                put("gameId", video.id)
                put("broadcasterName", AppSettings.broadcasterName())
                put("userId", userId)
                put("environment", AppSettings.environment().lowercase(Locale.ROOT))
            }
            val panelObject = JSONObject()
            panelObject.put("gameInfo", gameObject)
            sellatixPanel.initPanel(panelObject, model)
            sellatixPanel.startPanel()
        }
    }

    private fun hideSellatixContainer() {
        // Does nothing if the panel was never created.
        if (::sellatixPanel.isInitialized) {
            binding.sellatixContainer.visibility = View.GONE
        }
    }

    /** Resumes playback and shows the controls again. */
    fun refreshUi() {
        // Does nothing while the fragment is detached.
        activity?.runOnUiThread {
            mobilePlayerUI.setPlayingUi()
            mobilePlayerUI.showControllersIfAllowed()
        }
    }

    fun showFutureLiveHeader() {
        val fragment = MbFutureLiveHeaderFragment(video)
        replaceChildFragment(fragment)
    }

    override fun getScreenName(): String = ""

    /**
     * Reads `video`, so it throws UninitializedPropertyAccessException before onViewCreated.
     */
    override fun isLive(): Boolean = video.isLive()

    fun isTransitioning(): Boolean = transitioning

    fun setTransitioning(value: Boolean) {
        transitioning = value
    }

    fun closePlayer() {
        getMainActivity()?.closeVideoPlayer()
    }

    fun isCastAvailable(): Boolean = isChromecastConnected()

    fun setControllersVisible(visible: Boolean) {
        controllersVisible = visible
    }

    fun isControlsVisible(): Boolean = controllersVisible

    /**
     * Returns false before onViewCreated creates the manager.
     */
    fun isChromecastConnected(): Boolean =
        if (::chromecastManager.isInitialized) chromecastManager.isConnected() else false

    /**
     * Reports the closed and minimized flags kept by the motion layout.
     */
    fun isPlayerClosed(): Boolean = singleViewTouchableMotionLayout.closed

    fun isPlayerMinimized(): Boolean = singleViewTouchableMotionLayout.minimized

    fun isFullscreen(): Boolean = mbFullscreenHandler.isFullscreen()

    private fun handleAction(action: PlayerState.ExplorerState) {
        // IxleLor is configured only when a local player exists. Nothing is done while casting or
        // before the first player is created.
        player
            ?.let { fragment ->
                ixleLorManager
                    .configure(
                        action.apiKey,
                        action.authToken,
                        action.userInfo,
                        action.userId,
                        requireContext(),
                        fragment,
                        this,
                    )
                    .run {
                        // The player is bound and the metadata set before create is called.
                        bindPlayerToIxleLor()
                        setMetadata(action.metadata)
                        create()
                    }
            }
    }

    /**
     * Declared as a member extension, so it can be called only inside this fragment with an
     * IxleLorManager receiver.
     */
    fun IxleLorManager.bindPlayerToIxleLor() {
        // Only the ExoPlayer delegate is bound. Any other player type is left unbound.
        when (val fragment = this@MbVideoPlayerFragment.player) {
            is MbExoplayerFragment -> setExoPlayer(fragment.player)
        }
    }

    companion object {
        private const val EXTRA_IS_RESUMING = "is_resuming"

        /**
         * Stores the video under the key onViewCreated reads, along with the resume flag used by
         * onCreateView.
         */
        fun newInstance(videoBO: VideoBO, isResuming: Boolean) = MbVideoPlayerFragment().apply {
            arguments = Bundle().apply {
                putSerializable("video", videoBO)
                putBoolean(EXTRA_IS_RESUMING, isResuming)
            }
        }
    }
}
