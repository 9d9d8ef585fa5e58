/*
 * Turns player callbacks into a stream of UI states and telemetry events, and keeps a playback
 * session alive for the video given to load. Call load before start or any method that reads
 * video, since that property is lateinit. start publishes Content, then initSession reads the
 * playback token to decide whether a session is needed. getSession stores the session token in
 * SessionStore, starts a heartbeat that renews it every five minutes, and posts Start. teardown
 * empties the token, so the next heartbeat does not renew it, and tells the server.
 */
package es.zenvivex.laligatv.mobile.features.player.delegate

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonVideoInteractionValues
import com.zenvivex.laligatv.telemetry.enums.DmpInteractionValues

import es.zenvivex.laligatv.mobile.features.player.MbPlayerListener.PlayerState
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.core.exception.ErrorType
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.domain.nagra.GetNewSessionUseCase
import es.zenvivex.laligatvott.domain.nagra.TearDownUseCase

import es.zenvivex.laligatvott.common.core.exception.BusinessException

import tokens.CTokenBuilder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

import usecase.GetStoredUserUseCase

import ni.getPlaybackToken
import ni.skipsHeartBeat

import analytics.defaultTelemetryParams
import analytics.toTelemetryUser
import analytics.toTelemetryVideo

import vb.PlayerInfo

import wh.HeartBeatUseCase

import xg.MbPlayerDelegateEvent

import zi.SessionStore

/**
 * Shared player logic: playback state, telemetry and playback session handling.
 */
class MbPlayerDelegateViewModel(
    private val tearDownUseCase: TearDownUseCase,
    private val heartBeatUseCase: HeartBeatUseCase,
    private val getSessionUseCase: GetNewSessionUseCase,
    private val telemetry: Telemetry,
    private val getStoredUserUseCase: GetStoredUserUseCase
) : BaseViewModel() {

    /**
     * Set only by load; reading it earlier throws UninitializedPropertyAccessException.
     */
    @get:VisibleForTesting
    lateinit var video: VideoBO
    /**
     * Kept from load and read only by showContent, which passes it on in the Start state.
     */
    private var startTime: Long = 0
    /**
     * Guard for onEnded, cleared by onBuffering, so ENDED is published once per playback run.
     */
    private var ended = false

    /**
     * Most writes use value, which must run on the main thread and reaches active observers at
     * once. showContent and hideContent use postValue instead.
     */
    private val mutableLiveState = MutableLiveData<PlayerUiState>()
    /**
     * Last reported bitrate as text, sent with every video telemetry event; empty until the first
     * quality change.
     */
    @get:VisibleForTesting
    var videoQuality = ""
        private set

    val liveState: LiveData<PlayerUiState>
        get() = mutableLiveState

    /**
     * Ad and resume events only publish a player state, Flush goes straight to telemetry, and
     * Ignored changes nothing.
     */
    fun handleEvent(event: MbPlayerDelegateEvent) {
        when (event) {
            is MbPlayerDelegateEvent.AdEnded -> onAdEnded()
            is MbPlayerDelegateEvent.AdSkipped -> onAdSkipped()
            is MbPlayerDelegateEvent.AdStarted -> onAdStarted()
            is MbPlayerDelegateEvent.Flush -> telemetry.flush()
            is MbPlayerDelegateEvent.Stop -> onStop()
            is MbPlayerDelegateEvent.Ignored -> return // Ignored events
            is MbPlayerDelegateEvent.ResumeEvent -> onResumeEvent()
        }
    }

    fun resetState() {
        mutableLiveState.value = PlayerUiState.Idle
    }

    fun pause(currentSeconds: Long, videoDurationInSeconds: Long) {
        // With active observers, two value writes in a row reach them as two separate states in
        // this order: Idle, then PAUSED.
        mutableLiveState.value = PlayerUiState.Idle
        mutableLiveState.value = PlayerUiState.PlayerStateChanged(PlayerState.PAUSED)
        sendVideoEvent(CommonVideoInteractionValues.PAUSE.toString(), "", currentSeconds, videoDurationInSeconds)
    }

    /**
     * The interaction is sent only when a stored user exists; the empty failure block drops any
     * error.
     */
    fun pipEntered() {
        executeUseCase({
            val currentUser = getStoredUserUseCase.execute(Unit)
            currentUser?.let {
                telemetry.sendInteraction(
                    CommonInteractionValues.ENVIAR_PIP.toString(),
                    video.toTelemetryVideo(),
                    it.toTelemetryUser(),
                    defaultTelemetryParams()
                )
            }
        }, { })
    }

    /**
     * Clear then Reset is the same sequence as reset, followed by a DMP play action when a user is
     * stored.
     */
    fun playPlayer() {
        mutableLiveState.value = PlayerUiState.Clear
        mutableLiveState.value = PlayerUiState.Reset

        executeUseCase({
            val currentUser = getStoredUserUseCase.execute(Unit)
            currentUser?.let { telemetry.sendDmpInteraction(DmpInteractionValues.ACTION_VIDEO_PLAY.toString(), video.id, it.toTelemetryUser()) }
        }, { })
    }

    /**
     * Repeated end callbacks without buffering in between publish nothing more.
     */
    fun onEnded() {
        if (ended) return // The end is reported once until buffering starts again
        ended = true
        mutableLiveState.value = PlayerUiState.PlayerStateChanged(PlayerState.ENDED)
    }

    /**
     * The interaction name is the ERROR value's text followed directly by the code, while the
     * label holds the code alone.
     */
    fun onError(errorCode: String, currentSeconds: Long, videoDurationInSeconds: Long) {
        mutableLiveState.value = PlayerUiState.Error
        sendVideoEvent(CommonVideoInteractionValues.ERROR.toString() + errorCode, errorCode, currentSeconds, videoDurationInSeconds)
    }

    fun onPlay(currentSeconds: Long, videoDurationInSeconds: Long) {
        mutableLiveState.value = PlayerUiState.Clear
        mutableLiveState.value = PlayerUiState.PlayerStateChanged(PlayerState.PLAYING)
        mutableLiveState.value = PlayerUiState.ShowControls
        sendVideoEvent(CommonVideoInteractionValues.PLAY.toString(), "", currentSeconds, videoDurationInSeconds)
    }

    /**
     * Sends the current token, stores the one returned, then waits for the next cycle through
     * heartBeat.
     */
    @VisibleForTesting suspend fun renewSession() {
        executeUseCase({
            val token = SessionStore.sessionToken
            val result = heartBeatUseCase.execute(token)
            SessionStore.sessionToken = result.token
            heartBeat()
        }, { })
    }

    fun reset() {
        mutableLiveState.value = PlayerUiState.Clear
        mutableLiveState.value = PlayerUiState.Reset
    }

    /**
     * The target is the current position minus the step: 42.7 seconds back by 10 gives a Seek to
     * 32.7.
     */
    fun seekBack(currentSeconds: Double, seconds: Int) {
        mutableLiveState.value = PlayerUiState.Seek(currentSeconds.toFloat() - seconds)
    }

    fun seekForward(currentSeconds: Double, seconds: Int) {
        mutableLiveState.value = PlayerUiState.Seek(currentSeconds.toFloat() + seconds)
    }

    /**
     * Only telemetry: the label is the target time as text, and no UI state changes.
     */
    fun seekTo(timeInSeconds: Float, currentSeconds: Long, videoDurationInSeconds: Long) {
        sendVideoEvent(CommonVideoInteractionValues.SEEK.toString(), timeInSeconds.toString(), currentSeconds, videoDurationInSeconds)
    }

    /**
     * Every video event reads the stored user and sends nothing without one. PlayerInfo carries
     * the fixed platform tag, both positions and the last videoQuality.
     */
    @VisibleForTesting fun sendVideoEvent(interaction: String?, label: String, currentSeconds: Long, videoDurationInSeconds: Long) {
        executeUseCase({
            val currentUser = getStoredUserUseCase.execute(Unit)
            currentUser?.let {
                telemetry.sendVideoInteraction(
                    interaction,
                    video.toTelemetryVideo(),
                    PlayerInfo(
                        "NAT_AND",
                        currentSeconds,
                        videoDurationInSeconds,
                        videoQuality
                    ),
                    it.toTelemetryUser(),
                    defaultTelemetryParams(),
                    label
                )
            }
        }, { })
    }

    fun onLoading() {
        mutableLiveState.value = PlayerUiState.Loading
    }

    /**
     * Same shape as onError, with the code taken from the source error event.
     */
    fun onSourceError(errorEvent: SourceEvent.Error, currentSeconds: Long, videoDurationInSeconds: Long) {
        mutableLiveState.value = PlayerUiState.Error
        sendVideoEvent(
            CommonVideoInteractionValues.ERROR.toString() + errorEvent.code,
            errorEvent.code.toString(),
            currentSeconds,
            videoDurationInSeconds
        )
    }

    /**
     * The playback token alone decides: with no session required, content starts at once and no
     * heartbeat runs.
     */
    @VisibleForTesting
    fun initSession() {
        if (CTokenBuilder(video.getPlaybackToken()).requiresSession()) {
            getSession()
        } else {
            showContent()
        }
    }

    /**
     * Clearing ended lets the next end of playback be published again.
     */
    fun onBuffering(currentSeconds: Long, videoDurationInSeconds: Long) {
        ended = false
        mutableLiveState.value = PlayerUiState.PlayerStateChanged(PlayerState.BUFFERING)
        sendVideoEvent(CommonVideoInteractionValues.BUFFERING.toString(), "", currentSeconds, videoDurationInSeconds)
    }

    fun teardown() {
        // The token is cleared at once, so no heartbeat renews it. The call runs outside
        // viewModelScope: a teardown started as the screen goes still reaches the server.
        val token = SessionStore.sessionToken
        // An empty token means no session, or one already torn down, so repeated calls return here
        // and send nothing.
        if (token.isEmpty()) return
        SessionStore.sessionToken = ""
        // runCatching drops any failure of the teardown call.
        CoroutineScope(Dispatchers.IO).launch { runCatching { tearDownUseCase.execute(token) } }
    }

    fun onVideoQualityChanged(videoQualityChangedEvent: PlayerEvent.VideoPlaybackQualityChanged) {
        val newVideoQuality = videoQualityChangedEvent.newVideoQuality
        // A bitrate of 2500000 gives "2500000"; a null quality gives the text "null".
        videoQuality = "" + newVideoQuality?.bitrate
    }

    fun onAutoResolution(currentSeconds: Long, videoDurationInSeconds: Long) {
        sendVideoEvent(CommonVideoInteractionValues.CHANGE_RESOLUTION_AUTO.toString(), "", currentSeconds, videoDurationInSeconds)
    }

    /**
     * Sent directly, without the stored user lookup or the executeUseCase wrapper the other events
     * use.
     */
    fun trackDuration(duration: Long) {
        telemetry.sendDuration(video.toTelemetryVideo(), duration)
    }

    /**
     * Observers get Content first. Start follows from initSession, either at once or after the
     * session call.
     */
    fun start() {
        mutableLiveState.value = PlayerUiState.Content(video, telemetry)
        initSession()
    }

    fun release() {
        teardown()
    }

    fun onAdEnded() {
        mutableLiveState.value = PlayerUiState.PlayerStateChanged(PlayerState.AD_ENDED)
    }

    fun onAdSkipped() {
        mutableLiveState.value = PlayerUiState.PlayerStateChanged(PlayerState.AD_SKIPPED)
    }

    fun onAdStarted() {
        mutableLiveState.value = PlayerUiState.PlayerStateChanged(PlayerState.AD_STARTED)
    }

    fun onStop() {
        mutableLiveState.value = PlayerUiState.Stopped
    }

    fun onBufferingEnded() {
        mutableLiveState.value = PlayerUiState.PlayerStateChanged(PlayerState.BUFFERING_ENDED)
    }

    fun onResumeEvent() {
        mutableLiveState.value = PlayerUiState.PlayerStateChanged(PlayerState.RESUME_EVENT)
    }

    /**
     * Must come before start, showContent or any telemetry call, because they all read video.
     */
    fun load(video: VideoBO, startTime: Long) {
        this.video = video
        this.startTime = startTime
    }

    /**
     * On success the token is stored before the heartbeat starts, so the first renewal has a token
     * to send.
     */
    fun getSession() {
        executeUseCase({
            val token = video.getPlaybackToken()
            SessionStore.sessionToken = getSessionUseCase.execute(token).token
            if (!video.skipsHeartBeat()) initHeartBeat()
            showContent()
        }, {
            // Only LIMIT_SESSIONS stops playback. Any other failure, including one that is not a
            // BusinessException, still shows the content without a session.
            when ((it as? BusinessException)?.errorType) {
                ErrorType.LIMIT_SESSIONS -> {
                    // Error is set first, then LimitSessions, and both reach active observers in
                    // that order.
                    mutableLiveState.value = PlayerUiState.Error
                    mutableLiveState.value = PlayerUiState.LimitSessions
                }
                else -> showContent()
            }
        })
    }

    /**
     * Waits five minutes, then renews only while a token remains. Once teardown has emptied it,
     * the chain ends here.
     */
    suspend fun heartBeat() {
        delay(HEART_BEAT_DELAY)
        if (SessionStore.sessionToken.isNotEmpty()) {
            renewSession()
        }
    }

    @VisibleForTesting
    fun showContent() {
        // postValue allows calls off the main thread, but several posts made before delivery reach
        // observers only as the last one.
        mutableLiveState.postValue(PlayerUiState.Start(this.video, startTime))
    }

    fun onVideoReady(video: VideoBO, startTime: Double) {
        mutableLiveState.value = PlayerUiState.Ready(video, startTime)
    }

    fun initHeartBeat() {
        // Runs in viewModelScope, so a pending delay is cancelled when the ViewModel is cleared.
        viewModelScope.launch { heartBeat() }
    }

    fun hideContent() {
        mutableLiveState.postValue(PlayerUiState.HideContent)
    }

    fun setLanguage(language: String) {
        telemetry.setLanguage(language)
    }

    fun markActive() {
        // Sets a flag in the shared SessionStore; this class never reads it back.
        SessionStore.isActive = true
    }

    companion object {
        /**
         * 5 × 60 × 1000 = 300000 milliseconds, five minutes between renewals.
         */
        private const val HEART_BEAT_DELAY = 5 * 60 * 1000L
    }
}
