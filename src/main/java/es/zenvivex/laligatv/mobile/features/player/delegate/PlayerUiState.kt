/*
 * Lists what the player delegate view model tells its fragment: singleton objects for simple
 * screen states, and classes for a relayed listener state, a seek target, and a video with its
 * telemetry or its start time.
 */
package es.zenvivex.laligatv.mobile.features.player.delegate

import com.zenvivex.laligatv.telemetry.Telemetry
import es.zenvivex.laligatv.mobile.features.player.MbPlayerListener.PlayerState
import es.zenvivex.laligatvott.domain.model.VideoBO

/**
 * States MbPlayerDelegateViewModel publishes to its player fragment.
 */
sealed class PlayerUiState {
    object Idle : PlayerUiState()
    object Clear : PlayerUiState()
    object Reset : PlayerUiState()
    object Error : PlayerUiState()
    object ShowControls : PlayerUiState()
    object Loading : PlayerUiState()
    object HideContent : PlayerUiState()
    object LimitSessions : PlayerUiState()
    object Stopped : PlayerUiState()
    /**
     * Relays MbPlayerListener.PlayerState, which is imported here, and not the player package's
     * own PlayerState.
     */
    class PlayerStateChanged(val status: PlayerState) : PlayerUiState()
    class Seek(val timeInSeconds: Float) : PlayerUiState()
    class Content(val video: VideoBO, val telemetry: Telemetry) : PlayerUiState()
    /**
     * Start takes its start time as a Long, while Ready takes a Double, the same type that
     * MbPlayerListener.onInitTime reports.
     */
    class Start(val video: VideoBO, val startTime: Long) : PlayerUiState()
    class Ready(val video: VideoBO, val startTime: Double) : PlayerUiState()
}
