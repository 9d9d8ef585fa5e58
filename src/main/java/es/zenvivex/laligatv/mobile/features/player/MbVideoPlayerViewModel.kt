/*
 * Drives a video player screen by publishing player states and overlay states through two LiveData
 * streams, and sends telemetry about what the user does there. Most methods pass a success block
 * and an error block to executeUseCase from BaseViewModel, and many error blocks are empty, so
 * those failures are dropped. Methods that need the user first call GetStoredUserUseCase; most
 * skip their work when it returns null, but showError and connectedChromecast pass the nullable
 * user on. getUrlOfVideoPage and checkDeepLink load data first and then emit a player state, or
 * show an error overlay on a BusinessException.
 */
package es.zenvivex.laligatv.mobile.features.player

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonEventNames
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.zenvivex.laligatv.telemetry.enums.CommonVideoInteractionValues
import com.zenvivex.laligatv.telemetry.enums.RecruitmentEvents

import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.core.exception.BusinessException
import es.zenvivex.laligatvott.common.core.exception.ErrorType
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.domain.video.AddSeeLaterVideoUseCase
import es.zenvivex.laligatvott.domain.video.RemoveSeeLaterVideoUseCase

import videoinfo.VideoInfoUseCase
import usecase.GetStoredUserUseCase
import utils.VideoUrlResolver
import ni.GetRelatedVideosUseCase
import ni.GetVideoManifestUseCase
import videos.VideoHelpers
import settings.AppSettings
import preferences.SharedPreferencesStore
import analytics.AnalyticsMapper
import vb.PlayerInfo

import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Collaborators come in through the constructor, while AnalyticsMapper, AppSettings,
 * SharedPreferencesStore and VideoHelpers are called directly as static helpers.
 */
class MbVideoPlayerViewModel(
    private val addSeeLaterVideoUseCase: AddSeeLaterVideoUseCase,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val getRelatedVideosUseCase: GetRelatedVideosUseCase,
    private val getVideoManifestUseCase: GetVideoManifestUseCase,
    private val removeSeeLaterVideoUseCase: RemoveSeeLaterVideoUseCase,
    private val getVideoInfoUseCase: VideoInfoUseCase,
    private val telemetry: Telemetry
) : BaseViewModel() {

    /**
     * Carries player states (Idle, Deeplink, Fullscreen, VideoPage, VideoInfo, Chromecast),
     * exposed read-only through getPlayerState.
     */
    private val _playerState = MutableLiveData<PlayerState>()
    private val playerState: LiveData<PlayerState> = _playerState

    /**
     * Carries overlay states (Error, Connected, Related), exposed read-only through
     * getOverlayState.
     */
    private val _overlayState = MutableLiveData<OverlayState>()
    private val overlayState: LiveData<OverlayState> = _overlayState

    /**
     * Every call runs the first-video recruitment check and then sends the opened event.
     */
    fun onVideoOpened(video: VideoBO) {
        checkFirstVideo()
        trackVideoOpened(video)
    }

    /**
     * Sends two events, a screen view and an OPEN_VIDEO event carrying the video id, and both are
     * sent only when a stored user exists. For example, a title of "Real Betis Highlights" becomes
     * the screen value "RealBetisHighlights".
     */
    fun sendScreenTelemetry(video: VideoBO) {
        executeUseCase({
            withContext(Dispatchers.IO) {
                getStoredUserUseCase.execute(Unit)?.let { user ->
                    // Screen name is the video title without spaces
                    telemetry.sendScreen(
                        AnalyticsHierarchyBuilder(CommonScreenNames.VIDEOS_NOMBRE)
                            .buildWithValue(video.title.replace(" ", "")),
                        AnalyticsMapper.toUserProperties(user),
                        AnalyticsMapper.appProperties()
                    )
                    telemetry.sendEventWithValue(
                        CommonEventNames.OPEN_VIDEO.toString(),
                        AnalyticsMapper.toUserProperties(user),
                        AnalyticsMapper.appProperties(),
                        value = video.id
                    )
                }
            }
        }, {})
    }

    /**
     * Unlike the other telemetry senders, this one does not switch to Dispatchers.IO, so the user
     * lookup runs in whatever context executeUseCase provides.
     */
    fun sendChromecastTelemetry(video: VideoBO, position: Long, duration: Long) {
        executeUseCase({
            getStoredUserUseCase.execute(Unit)?.let { user ->
                telemetry.sendInteraction(
                    CommonInteractionValues.ENVIAR_CHROMECAST.toString(),
                    AnalyticsMapper.toVideoProperties(video),
                    PlayerInfo("NAT_AND", position, duration),
                    AnalyticsMapper.toUserProperties(user),
                    AnalyticsMapper.appProperties()
                )
            }
        }, {})
    }

    fun sendSeeLaterTelemetry(video: VideoBO, position: Long, duration: Long) {
        executeUseCase({
            withContext(Dispatchers.IO) {
                getStoredUserUseCase.execute(Unit)?.let { user ->
                    telemetry.sendInteraction(
                        CommonVideoInteractionValues.SEE_LATER.toString(),
                        AnalyticsMapper.toVideoProperties(video),
                        PlayerInfo("NAT_AND", position, duration),
                        AnalyticsMapper.toUserProperties(user),
                        AnalyticsMapper.appProperties()
                    )
                }
            }
        }, {})
    }

    /**
     * No playback values are available here, so both the position and the duration are reported as
     * 0.
     */
    fun sendErrorTelemetry(video: VideoBO) {
        executeUseCase({
            withContext(Dispatchers.IO) {
                getStoredUserUseCase.execute(Unit)?.let { user ->
                    telemetry.sendInteraction(
                        CommonVideoInteractionValues.ERROR.toString(),
                        AnalyticsMapper.toVideoProperties(video),
                        PlayerInfo("NAT_AND", 0L, 0L),
                        AnalyticsMapper.toUserProperties(user),
                        AnalyticsMapper.appProperties()
                    )
                }
            }
        }, {})
    }

    fun trackLanguage(language: String) {
        telemetry.setLanguage(language)
    }

    /**
     * The stored check runs inside the success block, and any failure from it or from the add is
     * ignored.
     */
    fun storeVideo(video: VideoBO) {
        executeUseCase({
            // Only add the video if it is not already stored
            if (!VideoHelpers.isStored(video)) {
                addSeeLaterVideoUseCase.execute(video)
            }
        }, {})
    }

    @VisibleForTesting
    fun showError(errorType: ErrorType) {
        // The overlay appears whether or not the user lookup fails. On success it carries the
        // user, which may be null, and on failure it carries null.
        executeUseCase({
            getStoredUserUseCase.execute(Unit).apply {
                _overlayState.value = OverlayState.Error(this, errorType)
            }
        }, {
            _overlayState.value = OverlayState.Error(null, errorType)
        })
    }

    @VisibleForTesting
    fun trackStreamUri(uri: String) {
        telemetry.setStreamUri(uri)
    }

    @VisibleForTesting
    fun trackVideoOpened(video: VideoBO) {
        telemetry.sendVideoOpened(AnalyticsMapper.toVideoOpenedProperties(video))
    }

    /**
     * Only a BusinessException leads to the error overlay, and any other exception is dropped
     * without a state change.
     */
    fun checkDeepLink(id: String) {
        executeUseCase({
            val video = getVideoInfoUseCase.execute(id)
            _playerState.value = PlayerState.Deeplink(video)
        }, { exception ->
            if (exception is BusinessException) {
                showError(exception.errorType)
            }
        })
    }

    @VisibleForTesting
    fun checkFirstVideo() {
        executeUseCase({
            getStoredUserUseCase.execute(Unit)?.let { user ->
                trackFirstVideoWatched(user)
            }
        }, {})
    }

    /**
     * The recruitment event is sent only while videosWatched is 0.
     */
    @VisibleForTesting
    fun trackFirstVideoWatched(user: UserBO) {
        with(SharedPreferencesStore) {
            // The recruitment event is only sent for the first watched video
            if (videosWatched == 0) {
                telemetry.sendEvent(
                    RecruitmentEvents.FIRST_VIDEO_WATCHED.toString(),
                    AnalyticsMapper.toUserProperties(user)
                )
            }
            // This runs on every call, whether or not the event was sent.
            markFirstVideoWatched()
        }
    }

    /**
     * The user is passed as-is, so the Connected overlay can carry a null user when none is
     * stored.
     */
    fun connectedChromecast(time: Long) {
        executeUseCase({
            getStoredUserUseCase.execute(Unit).apply {
                _overlayState.value = OverlayState.Connected(this, time)
            }
        }, {})
    }

    fun deleteVideo(video: VideoBO) {
        executeUseCase({
            removeSeeLaterVideoUseCase.execute(video)
        }, {})
    }

    /**
     * The block runs only when fullscreen is enabled in AppSettings. postValue is required because
     * the value is set from the IO dispatcher, and LiveData's setValue throws when called off the
     * main thread.
     */
    fun fullscreenActivated() {
        if (AppSettings.isFullscreenEnabled()) {
            executeUseCase({
                withContext(Dispatchers.IO) {
                    getStoredUserUseCase.execute(Unit)?.let { user ->
                        _playerState.postValue(PlayerState.Fullscreen(user.id))
                    }
                }
            }, {})
        }
    }

    /**
     * Returns observers to Idle, so a state that has already been handled is not acted on again.
     */
    fun resetState() {
        _playerState.value = PlayerState.Idle
    }

    /**
     * On failure an empty Related list is still emitted, so observers receive a Related state
     * either way.
     */
    fun getRelatedVideos(videoId: String) {
        executeUseCase({
            getRelatedVideosUseCase.execute(videoId).apply {
                _overlayState.value = OverlayState.Related(this)
            }
        }, {
            _overlayState.value = OverlayState.Related(emptyList())
        })
    }

    /**
     * The manifest is stored on the video before the share URL is resolved, so the resolver
     * receives the video with its fresh manifest. The stream URI is recorded before VideoPage is
     * emitted.
     */
    fun getUrlOfVideoPage(video: VideoBO, time: Long, playerId: String?) {
        executeUseCase({
            val manifest = getVideoManifestUseCase.execute(video.id)
            video.manifest = manifest
            trackStreamUri(VideoUrlResolver.resolveShareUrl(video))
            _playerState.value = PlayerState.VideoPage(manifest, time, playerId)
        }, { exception ->
            if (exception is BusinessException) {
                showError(exception.errorType)
            }
        })
    }

    fun getPlayerState(): LiveData<PlayerState> {
        return playerState
    }

    fun getOverlayState(): LiveData<OverlayState> {
        return overlayState
    }

    /**
     * This uses viewModelScope directly rather than executeUseCase, so there is no error block,
     * and the state is set from within the coroutine.
     */
    fun getVideoPageInfo(video: VideoBO, time: Long, playerId: String?) {
        viewModelScope.launch {
            _playerState.value = PlayerState.VideoInfo(video, time, playerId)
        }
    }

    /**
     * Nothing is emitted unless a cast session is connected. The start time is truncated, so 12.9
     * seconds becomes 12. The cast title, media id and playing flag are read from AppSettings when
     * this is called.
     */
    fun postVideoInfoState(video: VideoBO, startTime: Double) {
        AppSettings.apply {
            if (isCastConnected()) {
                _playerState.postValue(
                    PlayerState.Chromecast(
                        video.id,
                        castTitle(),
                        castMediaId(),
                        isCastPlaying(),
                        startTime.toLong()
                    )
                )
            }
        }
    }
}
