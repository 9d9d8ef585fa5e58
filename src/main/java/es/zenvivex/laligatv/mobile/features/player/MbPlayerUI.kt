/*
 * Drives the on-screen controls of a video player from player-state events and wires each control
 * to the player. A state reported through onPlayerStateChanged is applied on the UI thread by
 * applyPlayerState, which updates playerState and the overlays, and fades the controllers in or
 * out. Button clicks, seek-bar drags, the picture-in-picture button and orientation changes are
 * forwarded to MobilePlayerControls, the playlist navigator or the FullScreenListener. For live
 * streams, a main-thread handler keeps extending the seek bar each second. The controls object and
 * the full-screen listener are supplied through setters after construction, and
 * refreshPlayerStateUi must run before seek-bar drags reach the player.
 */
package es.zenvivex.laligatv.mobile.features.player

import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.mediarouter.app.MediaRouteButton
import es.zenvivex.laligatv.mobile.features.sheet.MbSelectorAudioSheetDialog
import es.zenvivex.laligatv.mobile.features.views.DeviceOrientationChangeListener
import es.zenvivex.laligatvott.common.player.audio.AudioAdapter
import fh.DrawableLoader
import fh.TimeFormatter
import ui.ViewAnimations
import utils.DefaultLanguage
import sh.PlayerLayoutBinding
import ve.FullScreenListener
import ve.MbPlayerBehaviour
import ve.PlaylistNavigator
import ve.ProgressCircleManager
import xg.MobilePlayerControls
import logging.ExceptionLogger
import ae.MoreOptionsHost
import com.coliseum.therugbynetwork.R

class MbPlayerUI(
    private val binding: PlayerLayoutBinding,
    private val videoPlayerFragment: MbVideoPlayerFragment
) : MbPlayerListener {

    /**
     * One fragment is viewed through three interfaces: the live check, playlist moves, and the
     * more-options and cast-button host, so the fragment passed in must implement all three.
     */
    private val playbackHost: MbPlayerBehaviour = videoPlayerFragment
    private val playlistNavigator: PlaylistNavigator = videoPlayerFragment
    private val moreOptionsHost: MoreOptionsHost = videoPlayerFragment

    /**
     * Found in findControllerViews. setPlayingUi and setPausedUi swap their visibility so that
     * only one of the two shows at a time.
     */
    private lateinit var playButton: View
    private lateinit var pauseButton: View
    private lateinit var circleProgressBarManager: ProgressCircleManager
    /**
     * Set only through setMobilePlayerControls. Any click, seek or PLAYING state that reaches it
     * earlier throws UninitializedPropertyAccessException. The full-screen listener, by contrast,
     * is checked with isInitialized, so full screen quietly does nothing until it is set.
     */
    private lateinit var mobilePlayerControls: MobilePlayerControls
    private lateinit var fullScreenListener: FullScreenListener
    private lateinit var deviceOrientationChangeListener: DeviceOrientationChangeListener

    /**
     * Last position in seconds seen by onProgress. A repeated value, such as 12.0 followed by
     * 12.0, is dropped before any formatting or UI work.
     */
    private var currentTimeValue: Double = 0.0
    /**
     * True between the seek bar's touch-start and touch-stop callbacks. While set, it stops
     * delayed progress updates and keeps scheduleControllersHide from hiding the controls.
     */
    private var seeking = false
    private var fullScreen = false
    /**
     * Lets onInitTime start the live updater at most once, until setLiveHandlerStarted(false)
     * resets it.
     */
    private var liveHandlerStarted = false
    private var timeshift = false
    private var currentAudioLanguage: String? = null
    /**
     * Set by showAdUi and cleared by showPlayingUi. While true, showControllersIfAllowed returns
     * at once, so controls cannot reappear during an ad.
     */
    private var adPlaying = false

    private var playerState = MbPlayerListener.PlayerState.NOT_INITIALIZED
    /**
     * While true, the next showPlayingUi reruns audio-button setup and the audio language.
     * refreshPlayerStateUi and AD_CLICKED set it again.
     */
    private var controlsSetupPending = true
    private var liveNow = true

    /**
     * Debounces live seeks. Each drag step removes the previous pendingSeekRunnable and posts a
     * new one 200 ms later, so only the last position of a quick drag is sent to the player.
     */
    private var mainHandler = Handler(Looper.getMainLooper())
    private var pendingSeekRunnable: Runnable = Runnable {}

    /**
     * Created on the first timeshift onInitTime. cancelLiveUpdates checks isInitialized because it
     * may run before that.
     */
    private lateinit var liveHandler: Handler
    private var fragmentManager: FragmentManager? = videoPlayerFragment.parentFragmentManager

    /**
     * Order matters: initOrientationListener calls requireActivity, which throws
     * IllegalStateException if the fragment is not attached, before any view is wired.
     */
    init {
        initOrientationListener()
        initViews()
    }

    private fun initViews() = with(binding) {
        findControllerViews()
        initCircleProgressBar()
        setupPlayButton()
        setupPauseButton()
        setupFastForwardButton()
        setupRewindButton()
        setupMinimizeButton()
        setupSecondaryButtons()
        setupTouchOverlay()
        setupMotionListener()
        setupCastVisibility()
    }

    /**
     * The !! calls throw NullPointerException if the controllers layout lacks these ids, and the
     * other findViewById(...)!! lookups below behave the same way.
     */
    private fun findControllerViews() = binding.run {
        playButton = controllers.findViewById<View>(R.id.ib_play)!!
        pauseButton = controllers.findViewById<View>(R.id.ib_pause)!!
    }

    /**
     * Returning true consumes every touch on the overlay. Only ACTION_DOWN acts, and it runs the
     * immediate fade-out in scheduleControllersHide.
     */
    private fun setupTouchOverlay() = with(binding) {
        controllers.findViewById<View>(R.id.container_custom_layout)!!.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                scheduleControllersHide()
            }
            true
        }
    }

    private fun setupMotionListener() = with(binding) {
        motionLayout.addTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) {}

            // Reaching any close state closes the player. Reaching the end state shows the cast
            // icon only when casting is available, and every transition start hides that icon
            // again.
            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                when (currentId) {
                    R.id.close_down, R.id.close_left, R.id.close_right -> {
                        videoPlayerFragment.closePlayer()
                    }
                }

                if (currentId == R.id.end && videoPlayerFragment.isCastAvailable()) {
                    iconChromecast.isVisible = true
                }
            }

            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
                iconChromecast.isVisible = false
            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {}
        })
    }

    /**
     * State events may arrive off the main thread, so they are posted to it. If the fragment has
     * no activity, the event is dropped and playerState keeps its old value.
     */
    override fun onPlayerStateChanged(newState: MbPlayerListener.PlayerState) {
        videoPlayerFragment.activity?.runOnUiThread { applyPlayerState(newState) }
    }

    /**
     * Acts only when setTimeshift(true) was called first. It starts the one-second live updater
     * and seeds the time bar with the start time.
     */
    override fun onInitTime(initTime: Double) = binding.run {
        if (timeshift && !liveHandlerStarted) {
            liveHandler = Handler(Looper.getMainLooper())
            liveHandler.post(createLiveUpdater())
            uiControls.timeBar.initSeekBar(initTime)
            liveHandlerStarted = true
        }
    }

    /**
     * The comparison and formatting run on a new thread. The view update is then posted to the UI
     * thread and delayed a further 100 ms, and it is skipped entirely while the user drags the
     * seek bar.
     */
    override fun onProgress(second: Float) {
        Thread {
            val current = second.toDouble()
            if (current == currentTimeValue) return@Thread

            currentTimeValue = current
            val text = TimeFormatter.format(current)
            videoPlayerFragment.activity?.runOnUiThread {
                if (!isSeeking()) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding.uiControls.timeBar.setCurrentTime(text, isSeekAllowed(), currentTimeValue.toInt())
                        setSeekBarProgress(second.toInt())
                    }, 100)
                }
            }
        }.start()
    }


    /**
     * For live streams the bar's maximum is grown by the live updater instead, so a reported
     * duration only sets the maximum for on-demand content.
     */
    override fun onDurationChanged(seconds: Int) {
        if (!playbackHost.isLive()) {
            binding.uiControls.timeBar.setSeekBarMax(seconds)
        }
    }

    /**
     * Every state first hides the ended overlay and the previous and next buttons, so the buttons
     * shown by showEndedRepeat vanish on the next state change.
     */
    private fun applyPlayerState(newState: MbPlayerListener.PlayerState) = with(binding) {
        playerState = newState

        uiControls.endedOverlay.visibility = View.INVISIBLE
        uiControls.previousButton.visibility = View.GONE
        uiControls.nextButton.visibility = View.GONE

        when (newState) {
            MbPlayerListener.PlayerState.PLAYING -> showPlayingUi()
            MbPlayerListener.PlayerState.PAUSED -> hideEndedUi()
            MbPlayerListener.PlayerState.BUFFERING -> hideAdIndicator()
            MbPlayerListener.PlayerState.ENDED -> showEndedScreen()
            MbPlayerListener.PlayerState.BUFFERING_ENDED -> showBufferingEndedUi()
            MbPlayerListener.PlayerState.AD_STARTED -> showAdUi()
            // Ad end, skip and click are stored as PLAYING, so later checks such as
            // showControllersIfAllowed and its auto-hide treat them as normal playback.
            MbPlayerListener.PlayerState.AD_ENDED, MbPlayerListener.PlayerState.AD_SKIPPED -> {
                playerState = MbPlayerListener.PlayerState.PLAYING
                showPlayingUi()
            }
            MbPlayerListener.PlayerState.AD_CLICKED -> {
                // Returning from an ad click forces the audio tracks to be set up again.
                controlsSetupPending = true
                playerState = MbPlayerListener.PlayerState.PLAYING
                showPlayingUi()
            }
            else -> {}
        }
    }

    /**
     * Shows controls unless the player is minimized, fills in the next title if there is one, and
     * starts the countdown circle that advances the playlist when it finishes. Its play button
     * cancels the countdown and advances at once, and its cancel button switches to the repeat
     * view. Listeners are reassigned on every ENDED.
     */
    private fun showEndedScreen() = with(binding) {
        if (!motionLayout.minimized) {
            showControllersIfAllowed()
        }

        playlistNavigator.getNextVideo()?.let { next ->
            uiControls.nextVideoTitle.text = next.title
        }

        uiControls.llContainerEnded.isVisible = true
        uiControls.endedOverlay.visibility = View.VISIBLE
        uiControls.controlsContainer.isVisible = false
        stateOverlay.isVisible = false

        circleProgressBarManager.start()

        uiControls.llContainerEnded.findViewById<View>(R.id.ib_play)!!.setOnClickListener {
            circleProgressBarManager.cancel()
            playlistNavigator.next()
        }

        uiControls.llContainerEnded.findViewById<View>(R.id.next_video_cancel)!!.setOnClickListener {
            showEndedRepeat(uiControls.llContainerEnded)
        }
    }

    /**
     * Shows the state overlay, hides the ended container, resets its countdown views and clears
     * the cancel listener so a stale click cannot open the repeat view.
     */
    private fun showBufferingEndedUi() = with(binding) {
        scheduleControllersHide()
        cancelProgressCircle()
        uiControls.collapseButton.visibility = View.GONE
        stateOverlay.isVisible = true
        uiControls.llContainerEnded.isVisible = false
        showEndedAnimation(uiControls.llContainerEnded)
        uiControls.llContainerEnded.findViewById<View>(R.id.next_video_cancel)!!
            .setOnClickListener(null)
    }

    /**
     * adPlaying is cleared before showControllersIfAllowed runs, which would otherwise return
     * early. Audio setup runs only when controlsSetupPending is set, and a 3-second auto-hide is
     * queued at the end.
     */
    private fun showPlayingUi() = with(binding) {
        adPlaying = false
        initPlayerControls()
        cancelProgressCircle()

        if (!fullScreen) uiControls.collapseButton.visibility = View.VISIBLE
        else uiControls.collapseButton.visibility = View.GONE

        showControllersIfAllowed()

        uiControls.controlsContainer.isVisible = true
        playbackControls.isVisible = true

        uiControls.llContainerEnded.isVisible = false
        stateOverlay.isVisible = false
        showEndedAnimation(uiControls.llContainerEnded)
        uiControls.llContainerEnded.findViewById<View>(R.id.next_video_cancel)!!
            .setOnClickListener(null)

        scheduleAutoHide()
    }

    private fun hideEndedUi() = with(binding) {
        uiControls.llContainerEnded.isVisible = false
        hideAdIndicator()
    }

    /**
     * Marks an ad as playing, fades the controllers, stops any countdown and hides the playback
     * controls, while leaving the collapse button available outside full screen.
     */
    private fun showAdUi() = with(binding) {
        adPlaying = true
        scheduleControllersHide()
        cancelProgressCircle()
        if (!fullScreen) uiControls.collapseButton.visibility = View.VISIBLE
        else uiControls.collapseButton.visibility = View.GONE

        uiControls.llContainerEnded.isVisible = false
        stateOverlay.isVisible = false
        playbackControls.isVisible = false
    }

    private fun hideAdIndicator() = with(binding) {
        stateOverlay.isVisible = false
    }

    fun startOrientationTracking() {
        deviceOrientationChangeListener.enable()
    }

    fun stopOrientationTracking() {
        deviceOrientationChangeListener.disable()
    }

    /**
     * Leaves full screen first, so the FullScreenListener gets onFullScreenExited before the
     * orientation listener is released.
     */
    private fun releaseOrientationTracking() {
        if (fullScreen) exitFullScreen()
        deviceOrientationChangeListener.release()
    }

    private fun setupSecondaryButtons() {
        setupControlsToggle()
        setupFullScreenButton()
        setupMoreOptionsButton()
        setupCastButton()
    }

    /**
     * The collapse button only expands when the ended container is not showing. Its swipe
     * transition fires onTransitionStarted, which hides the cast icon.
     */
    private fun setupControlsToggle() = with(binding) {
        uiControls.collapseButton.setOnClickListener {
            if (uiControls.llContainerEnded.visibility != View.VISIBLE) expandControls()
        }
    }

    private fun expandControls() = with(binding) {
        scheduleControllersHide()
        motionLayout.setTransition(R.id.transition_swipe)
        motionLayout.transitionToEnd()
    }

    private fun setupFullScreenButton() = with(binding) {
        uiControls.exitFullScreenButton.setOnClickListener { exitFullScreen() }
    }

    private fun setupMoreOptionsButton() = with(binding) {
        controllers.findViewById<View>(R.id.iv_more_options)!!
            .setOnClickListener { moreOptionsHost.showMoreOptions() }
    }

    private fun setupCastButton() = with(binding) {
        controllers.findViewById<MediaRouteButton>(R.id.toolbar_chromecast)!!
            .also(moreOptionsHost::bindMediaRouteButton)
    }

    private fun setupPlayButton() = with(binding) {
        playButton.setOnClickListener {
            setPlayingUi()
            scheduleControllersHide()
        }
    }

    private fun setupPauseButton() = with(binding) {
        pauseButton.setOnClickListener {
            setPausedUi()
            uiControls.timeBar.setLiveLabelSelected(false)
        }
    }

    /**
     * Steps back 10 seconds through the time bar. When the bar's callback reports 0, the player
     * seeks to position 0 instead of calling seekBackward(10).
     */
    private fun setupRewindButton() = with(binding) {
        controllers.findViewById<View>(R.id.ib_rew)!!.setOnClickListener {
            uiControls.timeBar.rewind(10, {}) {
                if (it == 0) mobilePlayerControls.seekTo(0f)
                else mobilePlayerControls.seekBackward(10)
            }
        }
    }

    /**
     * The time bar's callback value is forwarded unchanged to seekForward.
     */
    private fun setupFastForwardButton() = with(binding) {
        controllers.findViewById<View>(R.id.ib_ffwd)!!.setOnClickListener {
            uiControls.timeBar.fastForward(10, {}) { mobilePlayerControls.seekForward(it) }
        }
    }

    /**
     * This button toggles full screen and always requests LANDSCAPE when entering, unlike the
     * orientation listener, which passes the detected state.
     */
    private fun setupMinimizeButton() = with(binding) {
        uiControls.fullScreenButton.setOnClickListener {
            if (fullScreen) exitFullScreen()
            else enterFullScreen(DeviceOrientationChangeListener.STATE.LANDSCAPE)
        }
    }

    /**
     * True only for a live stream whose live label is selected. The flag is passed to
     * setCurrentTime and extendMax.
     */
    private fun isSeekAllowed(): Boolean =
        playbackHost.isLive() && binding.uiControls.timeBar.isLiveLabelSelected()

    /**
     * Picture-in-picture needs API level 26 or higher and the device feature, and both are checked
     * each time.
     */
    private fun isPipSupported(): Boolean =
        Build.VERSION.SDK_INT >= 26 && binding.uiControls.pipButton.context.packageManager
            .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

    /**
     * The pip button is shown only where picture-in-picture is supported, and its click runs
     * showCastDialog.
     */
    private fun setupCastVisibility() = with(binding) {
        if (isPipSupported()) {
            uiControls.pipButton.isVisible = true
            uiControls.pipButton.setOnClickListener { showCastDialog() }
        } else {
            uiControls.pipButton.isVisible = false
        }
    }

    /**
     * Returns without effect where picture-in-picture is unsupported. Otherwise it fades the
     * controllers and asks the controls to enter picture-in-picture.
     */
    fun showCastDialog() {
        if (!isPipSupported()) return
        scheduleControllersHide()
        mobilePlayerControls.enterPictureInPicture()
    }

    private fun showSeekButtons() = with(binding) {
        uiControls.previousButton.visibility = View.VISIBLE
        uiControls.previousButton.setOnClickListener { playlistNavigator.previous() }
        uiControls.nextButton.visibility = View.VISIBLE
        uiControls.nextButton.setOnClickListener { playlistNavigator.next() }
    }

    /**
     * Does nothing until a FullScreenListener is set. It switches the icon to minimize, notifies
     * the listener with the orientation, shows the exit button and hides the collapse button, and
     * exitFullScreen reverses each step.
     */
    private fun enterFullScreen(orientation: DeviceOrientationChangeListener.STATE) {
        if (::fullScreenListener.isInitialized) {
            fullScreen = true
            with(binding) {
                val icon = DrawableLoader.load(uiControls.ivFullScreenIcon.context.resources, R.drawable.ic_minimize)
                uiControls.ivFullScreenIcon.setImageDrawable(icon)
                fullScreenListener.onFullScreenEntered(orientation)
                uiControls.exitFullScreenButton.visibility = View.VISIBLE
                uiControls.collapseButton.visibility = View.GONE
            }
        }
    }

    fun exitFullScreen() {
        if (::fullScreenListener.isInitialized) {
            fullScreen = false
            with(binding) {
                val icon = DrawableLoader.load(uiControls.ivFullScreenIcon.context.resources, R.drawable.ic_maximize)
                uiControls.ivFullScreenIcon.setImageDrawable(icon)
                fullScreenListener.onFullScreenExited()
                uiControls.exitFullScreenButton.visibility = View.GONE
                uiControls.collapseButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The fragment is marked visible for every state outside ads, but the fade-in runs only for
     * PAUSED, PLAYING, ENDED and BUFFERING_ENDED, and only PLAYING also queues the 3-second
     * auto-hide.
     */
    fun showControllersIfAllowed() {
        if (adPlaying) return

        videoPlayerFragment.setControllersVisible(true)
        if (playerState ==  MbPlayerListener.PlayerState.PAUSED ||
            playerState ==  MbPlayerListener.PlayerState.PLAYING ||
            playerState ==  MbPlayerListener.PlayerState.ENDED ||
            playerState ==  MbPlayerListener.PlayerState.BUFFERING_ENDED)
        {
            videoPlayerFragment.activity?.runOnUiThread {
                binding.controllers.bringToFront()
                animateVisibilityOn {
                    videoPlayerFragment.setControllersVisible(true)
                }
            }

            if (playerState ==  MbPlayerListener.PlayerState.PLAYING) {
                scheduleAutoHide()
            }
        }
    }

    /**
     * Stops the countdown and hides the controllers view on the UI thread without changing the
     * fragment's visibility flag.
     */
    fun dismissControllersOnUi() {
        cancelProgressCircle()
        videoPlayerFragment.activity?.runOnUiThread {
            ViewAnimations.hide(binding.controllers)
        }
    }

    /**
     * Marks the controls visible first. It then leaves them up while seeking or after the video
     * ended; otherwise it fades them out at once and marks them hidden when the animation
     * finishes.
     */
    private fun scheduleControllersHide() {
        videoPlayerFragment.setControllersVisible(true)
        if (isSeeking() || playerState ==  MbPlayerListener.PlayerState.ENDED) return

        videoPlayerFragment.activity?.runOnUiThread {
            animateVisibilityOff {
                videoPlayerFragment.setControllersVisible(false)
            }
        }
    }

    private fun animateVisibilityOn(onFinished: () -> Unit) {
        ViewAnimations.fadeIn(binding.controllers, onFinished)
    }

    private fun animateVisibilityOff(onFinished: () -> Unit) {
        ViewAnimations.fadeOut(binding.controllers, onFinished)
    }

    /**
     * The flag is cleared before the work, so setup runs once per refreshPlayerStateUi or ad
     * click. The audio button appears only with several tracks and opens the selector when an
     * adapter exists. The language falls back to DefaultLanguage when none was set.
     */
    private fun initPlayerControls() {
        if (controlsSetupPending) {
            controlsSetupPending = false
            mobilePlayerControls.run {
                if (hasMultipleAudioTracks()) {
                    binding.uiControls.audioButton.apply {
                        isVisible = true
                        setOnClickListener { mobilePlayerControls.getAudioAdapter()?.let(::showAudioSelector) }
                    }
                } else {
                    binding.uiControls.audioButton.isVisible = false
                }

                setAudioLanguage(currentAudioLanguage ?: DefaultLanguage.get())
            }
        }
    }

    /**
     * requireNotNull throws IllegalArgumentException when fragmentManager is null. It was captured
     * once from parentFragmentManager at construction.
     */
    private fun showAudioSelector(audioAdapter: AudioAdapter) {
        val sheet = MbSelectorAudioSheetDialog(audioAdapter)
        sheet.show(
            requireNotNull(fragmentManager),
            "AudioLabels"
        )
    }

    /**
     * When the countdown finishes, it advances the playlist and hides the ended container.
     * cancelProgressCircle is the only other way to stop it.
     */
    private fun initCircleProgressBar() = with(binding) {
        val progressBar = uiControls.llContainerEnded.findViewById<View>(R.id.circle_progress_bar)!! as ProgressBar
        circleProgressBarManager = ProgressCircleManager(5, progressBar) {
            playlistNavigator.next()
            uiControls.llContainerEnded.isVisible = false
        }
    }

    private fun cancelProgressCircle() {
        if (::circleProgressBarManager.isInitialized) {
            circleProgressBarManager.cancel()
        }
    }

    /**
     * Public counterpart of cancelProgressCircle for the fragment, with the same isInitialized
     * guard.
     */
    fun stopProgressCircle() {
        if (::circleProgressBarManager.isInitialized) {
            circleProgressBarManager.cancel()
        }
    }

    /**
     * Reinstalled on every refreshPlayerStateUi. Progress changes act only while the user drags,
     * so changes made by code are ignored. Live streams deselect the live label and send a
     * debounced seekToProgress with the bar's max, or 0 without a bar. On-demand content seeks at
     * once to the progress in seconds. A RuntimeException is logged, not rethrown.
     */
    private fun initSeekBarTouch() {
        binding.uiControls.timeBar.setSeekBarListener(
            { bar, progress ->
                try {
                    if (isSeeking()) {
                        val formatted = TimeFormatter.format(progress)
                        binding.uiControls.timeBar.setCurrentTime(formatted, true, progress)
                        setSeekBarProgress(progress)

                        if (playbackHost.isLive()) {
                            binding.uiControls.timeBar.setLiveLabelSelected(false)
                            mainHandler.removeCallbacks(pendingSeekRunnable)
                            pendingSeekRunnable = Runnable {
                                mobilePlayerControls.seekToProgress(progress, bar?.max ?: 0)
                            }
                            mainHandler.postDelayed(pendingSeekRunnable, 200)
                        } else {
                            mobilePlayerControls.seekTo(progress.toFloat())
                        }
                    }
                } catch (e: RuntimeException) {
                    ExceptionLogger.log(e)
                }
            },
            { seeking = true },
            { seeking = false }
        )
    }

    /**
     * Removes every pending callback, which stops the self-posting live updater until onInitTime
     * starts a new one.
     */
    private fun cancelLiveUpdates() {
        if (::liveHandler.isInitialized) {
            liveHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * A rotation into landscape enters full screen only while the motion layout is maximized. The
     * second callback leaves full screen whenever it is active.
     */
    private fun initOrientationListener() {
        deviceOrientationChangeListener = DeviceOrientationChangeListener(
            videoPlayerFragment.requireActivity(),
            { state ->
                if (binding.motionLayout.maximized) {
                    enterFullScreen(state)
                }
            },
            {
                if (fullScreen) exitFullScreen()
            }
        )
    }

    /**
     * The pause button also deselects the live label, so isSeekAllowed turns false until the label
     * is selected again.
     */
    private fun setPausedUi() = with(binding) {
        mobilePlayerControls.pause()
        playButton.visibility = View.VISIBLE
        pauseButton.visibility = View.GONE
    }

    fun setPlayingUi() = with(binding) {
        mobilePlayerControls.play()
        playButton.visibility = View.GONE
        pauseButton.visibility = View.VISIBLE
    }

    /**
     * Setting the pending flag makes the next PLAYING state redo audio setup. Live or on-demand
     * layout is chosen from the current stream, and then the seek-bar listener is installed.
     */
    fun refreshPlayerStateUi() {
        controlsSetupPending = true

        if (playbackHost.isLive()) {
            showLiveUi()
        }
        else showVodUi()

        initSeekBarTouch()
    }

    /**
     * Reads liveNow and timeshift at call time, so their setters must run before
     * refreshPlayerStateUi to take effect. The bar's callback seeks to the stream start.
     */
    private fun showLiveUi() = with(binding.uiControls) {
       vodInfoView.isVisible = false
       vodExtraView.isVisible = false
       timeBar.showLiveMode(liveNow, timeshift) { mobilePlayerControls.seekToStart() }
    }

    private fun showVodUi() = with(binding.uiControls) {
        vodInfoView.isVisible = true
        vodExtraView.isVisible = true
        timeBar.showVodMode()
    }

    // --- Seek bar logic ---
    private fun setSeekBarProgress(progress: Int) {
        binding.uiControls.timeBar.setDurationRelatedOnTime(progress)
    }

    /**
     * Each call posts its own 3000 ms timer on a new main-looper handler, and these timers are
     * never removed.
     */
    private fun scheduleAutoHide() {
        Handler(Looper.getMainLooper()).postDelayed({ onAutoHideTimer() }, 3000)
    }

    private fun onAutoHideTimer() {
        scheduleControllersHide()
    }

    // --- Live updates ---
    private fun createLiveUpdater(): Runnable {
        return object : Runnable {
            override fun run() {
                binding.uiControls.timeBar.extendMax(isSeekAllowed())
                liveHandler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Resets the ended container to its countdown layout: the animation and cancel button are
     * shown, and the repeat icon is hidden with its listener cleared.
     */
    private fun showEndedAnimation(view: View) {
        val container = view.findViewById<View>(R.id.end_video_animation_container)!!
        container.isVisible = true

        val cancel = view.findViewById<View>(R.id.next_video_cancel)!!
        cancel.isVisible = true

        val repeat = view.findViewById<ImageView>(R.id.end_video_repeat)!!
        repeat.isVisible = false
        repeat.setOnClickListener(null)
    }

    /**
     * Switches the ended container from countdown to repeat mode. It stops the countdown, hides
     * the animation and cancel button, shows the previous and next buttons, and makes the repeat
     * icon replay the video.
     */
    private fun showEndedRepeat(view: View) {
        cancelProgressCircle()
        view.findViewById<View>(R.id.end_video_animation_container)!!.isVisible = false
        view.findViewById<View>(R.id.next_video_cancel)!!.isVisible = false

        showSeekButtons()

        val repeat = view.findViewById<ImageView>(R.id.end_video_repeat)!!
        repeat.isVisible = true
        repeat.setOnClickListener {
            playlistNavigator.replay()
        }
    }

    /**
     * Read-only access to the constructor values for code outside this class.
     */
    val binding_: PlayerLayoutBinding get() = binding
    val videoPlayerFragment_: MbVideoPlayerFragment get() = videoPlayerFragment

    /**
     * Reports the seek-bar drag state to MbPlayerListener callers. The same value gates onProgress
     * and the controls' hide.
     */
    override fun isSeeking(): Boolean = seeking

    fun setTimeshift(value: Boolean) { timeshift = value }
    /**
     * Passing false lets the next timeshift onInitTime start a new live updater. Call
     * stopLiveHandler first so two loops do not run at once.
     */
    fun setLiveHandlerStarted(value: Boolean) { liveHandlerStarted = value }
    fun setCurrentAudioLanguage(language: String?) { currentAudioLanguage = language }
    fun setLiveNow(value: Boolean) { liveNow = value }
    fun setFullScreenListener(listener: FullScreenListener) { fullScreenListener = listener }
    fun setMobilePlayerControls(controls: MobilePlayerControls) { mobilePlayerControls = controls }
    fun stopLiveHandler() = cancelLiveUpdates()
    fun releaseOrientation() = releaseOrientationTracking()
}
