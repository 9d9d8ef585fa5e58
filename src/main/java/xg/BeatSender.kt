package xg

import android.os.Handler
import android.os.Looper
import analytics.toTelemetryVideo
import com.zenvivex.laligatv.telemetry.Telemetry
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.User
import qg.PlayerHost

/**
 * While started, sends the watched position of the video once a minute. After RATE_AFTER_BEATS
 * beats of one video, onRate runs once (the rate-app prompt).
 */
class BeatSender(
    private val video: VideoBO,
    private val playerHost: PlayerHost,
    private val telemetry: Telemetry,
    private val user: User?,
    private val onRate: () -> Unit
) {
    private val handler = Handler(Looper.getMainLooper())
    private var beats = 0

    private val beat = object : Runnable {
        override fun run() {
            telemetry.sendDuration(video.toTelemetryVideo(), playerHost.getPlaybackPosition())
            beats++
            if (beats == RATE_AFTER_BEATS) onRate()
            handler.postDelayed(this, BEAT_INTERVAL_MS)
        }
    }

    fun start() {
        handler.removeCallbacks(beat)
        handler.postDelayed(beat, BEAT_INTERVAL_MS)
    }

    fun stop() {
        handler.removeCallbacks(beat)
    }

    fun release() {
        stop()
    }

    companion object {
        private const val BEAT_INTERVAL_MS = 60_000L
        private const val RATE_AFTER_BEATS = 10
    }
}
