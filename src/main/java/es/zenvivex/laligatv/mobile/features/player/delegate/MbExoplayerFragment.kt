/*
 * Hosts a media3 ExoPlayer for one video inside a parent MbVideoPlayerFragment and connects it to
 * MbPlayerDelegateViewModel. onCreate reads the video and start time from the arguments and passes
 * them to the view model. onViewCreated then resolves the parent's collaborators, builds the
 * player and starts observing UI states, and it must do these in that order because the state
 * handlers use both. A Start state runs loadVideo, which prepares a media item with an ad tag and
 * optional Widevine DRM, attaches telemetry and registers player listeners. Those listeners report
 * play, pause, buffering, errors and the end of playback back to the view model, while a
 * one-second main-thread loop pushes progress to the parent's UI listener.
 */
package es.zenvivex.laligatv.mobile.features.player.delegate

import android.annotation.SuppressLint
import android.app.PictureInPictureParams
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.ui.PlayerView

import com.coliseum.therugbynetwork.R
import com.google.android.play.core.review.ReviewManagerFactory
import es.zenvivex.laligatv.mobile.core.AppContainer
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.player.MbPlayerListener
import es.zenvivex.laligatv.mobile.features.player.MbVideoPlayerFragment
import es.zenvivex.laligatvott.common.player.audio.AudioAdapter
import es.zenvivex.laligatvott.domain.model.VideoBO

import javax.inject.Inject

import ng.VideoUrls
import tokens.CTokenBuilder
import fh.AppInfo
import videos.VideoHelpers
import settings.AppSettings
import zi.SessionStore
import es.zenvivex.laligatvott.localDataSource.datasources.UserLocalDataSource
import preferences.AccountPreferences
import qf.RateAppController
import sh.MbExoplayerBinding
import ve.MbPlayerBehaviour
import base.BaseFragment
import qg.PlayerHost
import com.zenvivex.laligatv.telemetry.Telemetry
import xg.AdConfigBuilder
import xg.BeatSender
import xg.DrmSessionProvider
import xg.IxlelorInitHandler
import xg.MbPlayerDelegateEvent
import xg.MediaItemAds
import xg.MediaItemAdsListener
import xg.MobilePlayerControls
import xg.PlayerControlsDelegate

/**
 * The parent drives playback through MobilePlayerControls and queries it through PlayerHost; every
 * time these report is in whole seconds, taken by integer division of the player's milliseconds.
 */
class MbExoplayerFragment : BaseFragment(),
    MobilePlayerControls,
    PlayerHost {

    /**
     * onCreate assigns this field and the next five itself, from AppContainer, a new Telemetry and
     * a string resource, overwriting any injected value.
     */
    @Inject
    lateinit var mbRateApp: RateAppController

    @Inject
    lateinit var telemetry: Telemetry

    @Inject
    lateinit var userLocalDataSource: UserLocalDataSource

    @Inject
    lateinit var spRating: AccountPreferences

    @Inject
    lateinit var tenantId: String

    @Inject
    lateinit var cmsID: String

    /**
     * Set in onPause from player.isPlaying and read in onResume to decide whether to ask the view
     * model for a reset; nothing clears it afterwards.
     */
    private var wasPlaying: Boolean = false
    private lateinit var binding: MbExoplayerBinding
    private val viewModel: MbPlayerDelegateViewModel by viewModels()

    /**
     * This field and the next three are set only by resolvePlayerBehaviour when the parent is an
     * MbVideoPlayerFragment; if they are not set, any access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mbPlayerBehaviour: MbPlayerBehaviour
    private lateinit var mbPlayerListener: MbPlayerListener
    private lateinit var playerControlsDelegate: PlayerControlsDelegate
    private lateinit var ixlelorInitHandler: IxlelorInitHandler
    /**
     * Stays null until a Content state arrives, so start and release are called through safe
     * calls.
     */
    private var beatSender: BeatSender? = null
    private lateinit var playerView: PlayerView
    private var video: VideoBO? = null
    /**
     * Built anew by setupPlayer on each onViewCreated and released in onDestroyView.
     */
    lateinit var player: ExoPlayer
    private lateinit var mbMediaItemAds: MediaItemAds

    private var mainHandler = Handler(Looper.getMainLooper())

    /**
     * The BeatSender receives the current user and a callback that may show the rating prompt.
     */
    private fun initBeatSender(video: VideoBO,telemetry: Telemetry) {
        val user = userLocalDataSource.getCurrentUser()
        beatSender = BeatSender(video,this,telemetry,user) {
            maybeShowRatingDialog()
        }
    }

    /**
     * Lazy, so the same Runnable instance is posted and removed each time; removeCallbacks only
     * matches that exact instance.
     */
    private val progressUpdater: Runnable by lazy {
        Runnable { tickProgress() }
    }

    private var endHandler = Handler(Looper.getMainLooper())

    /**
     * Posted on endHandler 500 ms after STATE_ENDED.
     */
    private var completionRunnable: Runnable = Runnable { viewModel.onEnded() }

    /**
     * Builds the ads wrapper first, whose events go straight to the view model, because the media
     * source factory comes from it. Only then can the player be built, and it is handed back to
     * both the view and the ads wrapper.
     */
    @SuppressLint("UnsafeOptInUsageError")
    private fun setupPlayer() {
        mbMediaItemAds = MediaItemAds(requireContext(),object : MediaItemAdsListener {
            override fun onEvent(event: MbPlayerDelegateEvent) {
                viewModel.handleEvent(event)
            }
        })
        telemetry.bindActivity(activity)
        playerView = binding.exoplayerPlayerview

        val factory = mbMediaItemAds.createMediaSourceFactory(playerView)

            // A DRM session manager provider is added only when the session token reports DRM as
            // enabled; otherwise the factory keeps its default.
            if (CTokenBuilder(SessionStore.getToken()).isEnabled()) {
                factory.setDrmSessionManagerProvider(
                    DrmSessionProvider(requireContext()).create()
                )
            }

        player = ExoPlayer.Builder(requireContext())
            .setMediaSourceFactory(factory)
            .build()


        playerView.player = player
        mbMediaItemAds.setPlayer(player)

    }

    /**
     * The fraction is dropped before converting to milliseconds: 12.7f becomes 12 and then 12 000
     * ms. The view model still receives the original float along with the current and total
     * seconds.
     */
    override fun seekTo(timeInSeconds: Float) {
        player.seekTo(timeInSeconds.toLong() * 1000)
        viewModel.seekTo(timeInSeconds, getCurrentSeconds(),getDurationSeconds())
    }

    /**
     * Removing before posting keeps at most one pending tick on mainHandler.
     */
    private fun scheduleProgressUpdate() {
        mainHandler.removeCallbacks(progressUpdater)
        mainHandler.postDelayed(progressUpdater, 1000L)
    }

    /**
     * Jumps to the current window's default position rather than to position 0.
     */
    override fun seekToStart() {
        player.seekToDefaultPosition()
    }

    /**
     * Called from loadVideo, so listeners are added each time a Start state is handled.
     */
    private fun registerPlayerListeners() {

        player.addAnalyticsListener(object : AnalyticsListener {
        })

        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Ad playback counts as a pause: progress ticks run and onPlay is reported only
                // while content is playing.
                if (isPlaying && !player.isPlayingAd) {
                    scheduleProgressUpdate()
                    viewModel.onPlay(getCurrentSeconds(),getDurationSeconds())
                } else {
                    viewModel.pause(getCurrentSeconds(),getDurationSeconds())
                    cancelProgressUpdate()
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_BUFFERING -> viewModel.onBuffering(getCurrentSeconds(),getDurationSeconds())
                    Player.STATE_READY -> {
                        viewModel.onBufferingEnded()
                    }
                    Player.STATE_ENDED -> {
                        // viewModel.onEnded() runs 500 ms later through completionRunnable.
                        endHandler.postDelayed(completionRunnable, 500)

                    }
                }
            }

            // The failure reaches the view model as the exception's error code name, with the
            // current and total seconds.
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                viewModel.onError(error.errorCodeName,getCurrentSeconds(),getDurationSeconds())
            }

            override fun onPlayerErrorChanged(error: PlaybackException?) {
                super.onPlayerErrorChanged(error)
                // onPlayerError already reports each failure, and a cleared error (null) is no
                // failure, so nothing is reported here.
            }

            // The first rendered frame is what tells the parent that the stream has started.
            override fun onRenderedFirstFrame() {
                super.onRenderedFirstFrame()
                mbPlayerBehaviour.onStreamStart()
            }

            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                super.onTimelineChanged(timeline, reason)

            }
        })
    }

    /**
     * Returns seconds, not milliseconds, because it goes through getCurrentTime.
     */
    override fun getPlaybackPosition(): Long {
        return getCurrentTime()
    }
    /**
     * Only hands the current whole seconds and the step to the view model; a resulting jump would
     * come back as a Seek state, which observeActions turns into seekTo.
     */
    override fun seekBackward(seconds: Int) {
        viewModel.seekBack(getCurrentSeconds().toDouble(),seconds)
    }

    /**
     * Returns early once detached, since requireContext would throw. The in-app review flow starts
     * only if the user has not rated and the controller agrees, and it launches only when the
     * review request succeeds.
     */
    private fun maybeShowRatingDialog() {
        if (context == null) return
        if (!spRating.hasRated() && mbRateApp.shouldAskForRating()) {
            val reviewManager = ReviewManagerFactory.create(requireContext())
            reviewManager.requestReviewFlow().addOnSuccessListener { reviewManager.launchReviewFlow(requireActivity(), it) }
        }
    }

    override fun onNextVideo() {
        viewModel.teardown()
    }

    /**
     * The nullable cast makes this do nothing when there is no activity; an activity of any other
     * type would throw ClassCastException.
     */
    private fun handlePlayerClose() {
        (activity as MbMainActivity?)?.showLimitSessionsExceeded()
    }

    override fun seekForward(seconds: Int) {
        viewModel.seekForward(getCurrentSeconds().toDouble(),seconds)
    }

    private fun cancelProgressUpdate() {
        mainHandler.removeCallbacks(progressUpdater)
    }

    /**
     * Re-posts itself every second whether or not the player is playing; progress is reported only
     * while playing, and the loop ends only through cancelProgressUpdate.
     */
    private fun tickProgress() {
        if (player.isPlaying) {
            telemetry.trackProgress()
            mbPlayerListener.onProgress(getCurrentTime().toFloat())
        }
        mainHandler.removeCallbacks(progressUpdater)
        mainHandler.postDelayed(progressUpdater, 1000L)
    }

    /**
     * Sets a preferred language only; track selection picks a matching track when one is
     * available.
     */
    override fun setAudioLanguage(language: String) {
        player.trackSelectionParameters = player.trackSelectionParameters
            .buildUpon()
            .setPreferredAudioLanguage(language)
            .build()
    }

    /**
     * Returns an adapter only when there is more than one audio group. Each entry uses the first
     * format's label, or its language if there is no label. For example, two unlabelled groups
     * with languages en and es, where es is selected, give the list [en, es] with index 1;
     * indexOfFirst gives -1 when no group is selected.
     */
    @SuppressLint("UnsafeOptInUsageError")
    override fun getAudioAdapter(): AudioAdapter? {
        val audioTracks = player.currentTracks.groups
            .filter { it.type == C.TRACK_TYPE_AUDIO }

        return if (audioTracks.size > 1) {
            val selectedIndex = audioTracks.indexOfFirst { it.isSelected }
            val languages = audioTracks.map { group ->
                val format = group.mediaTrackGroup.getFormat(0)
                format.label ?: format.language.toString()
            }

            AudioAdapter(languages, selectedIndex) { position ->
                val selectedGroup = audioTracks[position]
                // The override forces track 0 of the chosen group, and that group's language is
                // then sent to the view model.
                player.trackSelectionParameters = player.trackSelectionParameters
                    .buildUpon()
                    .setOverrideForType(
                        TrackSelectionOverride(selectedGroup.mediaTrackGroup, 0)
                    )
                    .build()
                viewModel.setLanguage(selectedGroup.mediaTrackGroup.getFormat(0).language ?: "")
            }
        } else null
    }

    /**
     * Returns an empty string when no audio group is selected or the selected format has no
     * language.
     */
    @SuppressLint("UnsafeOptInUsageError")
    override fun getAudioLanguage(): String {
        val audioTracks = player.currentTracks.groups.filter { it.type == C.TRACK_TYPE_AUDIO }
        val activeTrack = audioTracks.find { it.isSelected }
        return activeTrack?.mediaTrackGroup?.getFormat(0)?.language.orEmpty()
    }

    override fun getCurrentTime(): Long {
        return getCurrentSeconds()
    }

    override fun getDuration(): Long {
        return getDurationSeconds()
    }

    /** For a timeshift stream, the position within the live window, in seconds. */
    override fun getTimeshiftStartTime(): Long {
        return getCurrentSeconds()
    }

    /**
     * Returns false when no video has been loaded from the arguments.
     */
    override fun getDrm(): Boolean {
        return video?.let { VideoHelpers.isDrmProtected(it) } ?: false
    }

    /**
     * Before the duration is known, player.duration is C.TIME_UNSET, so the result is a large
     * negative number; a known duration of 5 400 500 ms gives 5400.
     */
    override fun getDurationSeconds(): Long {
        return player.duration / 1000
    }

    /**
     * Integer division truncates, so 59 999 ms gives 59.
     */
    override fun getCurrentSeconds(): Long {
        return player.currentPosition / 1000
    }

    private fun loadVideo(video: VideoBO, startTime: Double) {
        // A tag is built for every advert configuration, but only the first is used; firstOrNull
        // falls back to the empty string when there are none.
        val adsStrings = AppSettings.getAdvertsConfigurations().map { advertsConfiguration ->
            AdConfigBuilder(video).build(
                advertsConfiguration,
                AppInfo.getAppName(requireContext()),
                tenantId,
                cmsID,
                AppInfo.getAppVersion(requireContext()),
                false,
                VideoHelpers.getContentType(video)
            )
        }.firstOrNull() ?: ""

        val mediaItemBuilder = MediaItem.Builder()
            .setUri(VideoUrls.getPlaybackUrl(video))
            .setAdsConfiguration(MediaItem.AdsConfiguration.Builder(Uri.parse(adsStrings)).build())

        // Protected videos get a Widevine configuration whose license requests carry the video's
        // DRM token as a header.
        if (VideoHelpers.isDrmProtected(video)) {
            mediaItemBuilder.setDrmConfiguration(
                MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                    .setLicenseUri(VideoHelpers.getLicenseUrl(video))
                    .setLicenseRequestHeaders(mapOf(("nv-authorizations" to VideoHelpers.getDrmToken(video))))
                    .build()
            )
        }

        val mediaItem = mediaItemBuilder.build()

        // The order is to set the item, prepare, then start when ready, and only then seek. A
        // start time of 90.5 seconds becomes 90 000 ms, and a start time of 0.0 skips the seek.
        player.setMediaItem(mediaItem)
        player.prepare()
        player.playWhenReady = true

        if (startTime != 0.0) {
            player.seekTo(startTime.toLong() * 1000)
        }

        telemetry.attachPlayer(player)
        // The player view has no controller of its own (use_controller is off), so it takes no
        // touches: a tap on the video reaches the fragment's root.
        binding.root.setOnClickListener { viewModel.onLoading() }
        registerPlayerListeners()
        beatSender?.start()
        // The view model is told the video is ready only after the player, telemetry, listeners
        // and beat sender are all set up.
        viewModel.onVideoReady(video, startTime)
    }

    /**
     * Uses the same test as getAudioAdapter: more than one audio track group.
     */
    override fun hasMultipleAudioTracks(): Boolean {
        val audioTracks = player.currentTracks.groups
            .filter { it.type == C.TRACK_TYPE_AUDIO }

        val isMultipleAudio = audioTracks.size > 1
        return isMultipleAudio
    }

    override fun onAdSkipped() {
        viewModel.hideContent()
    }

    /**
     * Guards against reading the lateinit player before setupPlayer has built it.
     */
    private fun getDurationOrZero(): Double {
        return if (::player.isInitialized) {
            getDuration().toDouble()
        } else {
            0.0
        }
    }

    /**
     * The video is read with the typed getSerializable on API 33 and later, and with a cast on
     * older versions. If the video is missing, video stays null and the view model is never
     * loaded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppContainer.of(requireContext()).let {
            mbRateApp = it.rateAppController
            userLocalDataSource = it.userLocalDataSource
            spRating = it.accountPreferences
            tenantId = it.tenantId
        }
        telemetry = Telemetry()
        cmsID = getString(R.string.cms_id)
        val video = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable("video", VideoBO::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getSerializable("video") as? VideoBO
        }

        // Bundle.getLong returns 0 when the key is absent, and loadVideo treats 0 as no seek.
        val startTime = requireArguments().getLong("start_time")
        if ( video != null) {
            this.video = video
            viewModel.load(video, startTime)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching to the container, which the fragment manager adds the view to
        // itself.
        binding = MbExoplayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        viewModel.release()
        // onViewCreated builds a new player for the next view.
        player.release()
        super.onDestroyView()
    }

    /**
     * Releases the player again only if one was built. The cast to MbMainActivity is not nullable,
     * unlike the one in handlePlayerClose.
     */
    override fun onDetach() {
        beatSender?.release()
        if (::player.isInitialized) player.release()
        (activity as MbMainActivity).setPictureInPictureListener(null)
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
        // Guarded because onPause can run before any player exists.
        if (::player.isInitialized) wasPlaying = player.isPlaying
    }

    override fun onResume() {
        super.onResume()
        // Only the first matching branch runs: a reset when content was playing before the pause,
        // otherwise resuming the player if an ad is in progress.
        when {
            wasPlaying -> viewModel.reset()
            player.isPlayingAd -> player.play()
        }
    }

    override fun onStop() {
        super.onStop()
        player.pause()
    }

    override fun onViewCreated(view: View,savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the collaborators and the player must exist before the states that
        // observeActions handles can use them.
        resolvePlayerBehaviour()
        setupPlayer()
        viewModel.start()
        observeActions()
    }

    override fun pause() {
        player.pause()
    }

    override fun play() {
        player.play()
    }

    override fun seekToProgress(progress: Int, max: Int) {
        // progress is taken as seconds: 75 becomes 75 000 ms.
        player.seekTo(progress * 1000L)
    }

    private fun observeActions() {
        // Bound to viewLifecycleOwner, so observation ends with the view while the player is
        // released.
        viewModel.liveState.observe(viewLifecycleOwner) { action ->
            when (action) {
                is PlayerUiState.Reset -> mbPlayerBehaviour.onPlaybackRestart()
                is PlayerUiState.Start -> loadVideo(action.video,action.startTime.toDouble())
                is PlayerUiState.LimitSessions -> handlePlayerClose()
                is PlayerUiState.PlayerStateChanged -> {
                    // Forwards the status along with the duration in seconds as an Int and as a
                    // Double, the Double being 0.0 while there is no player.
                    mbPlayerListener.onPlayerStateChanged(action.status)
                    mbPlayerListener.onDurationChanged(getDurationSeconds().toInt())
                    mbPlayerListener.onInitTime(getDurationOrZero())
                }
                is PlayerUiState.Seek -> seekTo(action.timeInSeconds)
                is PlayerUiState.Content -> {
                    // The beat sender uses the telemetry that comes with the state, not the
                    // fragment's field.
                    initBeatSender(action.video,action.telemetry)
                }
                is PlayerUiState.Ready -> ixlelorInitHandler.initIxlelor(action.video, action.startTime)
                // A tap on the video (Loading) brings the app's controls back.
                PlayerUiState.ShowControls, PlayerUiState.Loading -> playerControlsDelegate.showControls()
                // Stopped only pauses; the player and its media item are kept.
                PlayerUiState.Stopped -> player.pause()
                else -> {}
            }
        }
    }

    /**
     * Does nothing unless the parent is an MbVideoPlayerFragment; a parent that is not also an
     * MbPlayerBehaviour fails with a ClassCastException that names it.
     */
    private fun resolvePlayerBehaviour() {
        if (parentFragment is MbVideoPlayerFragment) {
            val parent = parentFragment as MbVideoPlayerFragment
            try {
                mbPlayerBehaviour = parentFragment as MbPlayerBehaviour
                mbPlayerListener = parent.mobilePlayerUI
                playerControlsDelegate = parent
                ixlelorInitHandler = parent
            } catch (e: ClassCastException) {
                throw ClassCastException("$parentFragment must implement playerBehaviour")
            }
        }
    }

    companion object {
        /**
         * The argument keys must match the ones onCreate reads: video and start_time.
         */
        fun newInstance(video: VideoBO,startTime: Long): MbExoplayerFragment {
            val args = Bundle().apply {
                putSerializable("video", video)
                putSerializable("start_time", startTime)
            }
            val fragment = MbExoplayerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun enterPictureInPicture() {
        // Picture-in-picture runs only on API 26 and later, with a fixed 16:9 aspect ratio; on
        // older versions this does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val adjustedAspectRatio = Rational(16, 9)
            val params = PictureInPictureParams.Builder()
            val adjustedParams = params.setAspectRatio(adjustedAspectRatio).build()
            requireActivity().enterPictureInPictureMode(adjustedParams)

        }
    }
}
