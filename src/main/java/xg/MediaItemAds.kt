package xg

import android.annotation.SuppressLint
import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView

/**
 * Media source factory for the player. The IMA ads extension is not served, so no ads loader is
 * set: a media item's ads configuration is skipped by the factory and no ad events reach the
 * listener.
 */
class MediaItemAds(private val context: Context, private val listener: MediaItemAdsListener) {

    private var player: ExoPlayer? = null

    @SuppressLint("UnsafeOptInUsageError")
    fun createMediaSourceFactory(playerView: PlayerView): DefaultMediaSourceFactory =
        DefaultMediaSourceFactory(context)

    fun setPlayer(player: ExoPlayer) {
        this.player = player
    }
}
