/*
 * Keeps the overlay's settings and player. configure stores the API key and user id, then returns
 * the manager so calls can chain. setExoPlayer and setMetadata replace the held player and
 * metadata, and each value stays until it is set again.
 */
package ah

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import xg.IxlelorInitHandler
import xg.MobilePlayerControls

/**
 * The IxleLor interactive overlay over the player. The overlay SDK is not in the build, so create
 * shows nothing; the manager only keeps its configuration and player.
 */
class IxleLorManager {

    /**
     * This stays empty until configure runs.
     */
    private var apiKey: String = ""
    private var userId: String = ""
    private var player: ExoPlayer? = null
    private var metadata: String = ""

    fun configure(
        apiKey: String,
        authToken: String,
        userInfo: String,
        userId: String,
        context: Context,
        controls: MobilePlayerControls,
        initHandler: IxlelorInitHandler
    ): IxleLorManager {
        this.apiKey = apiKey
        this.userId = userId
        return this
    }

    fun setExoPlayer(player: ExoPlayer) {
        this.player = player
    }

    fun setMetadata(metadata: String) {
        this.metadata = metadata
    }

    fun create() {}
}
