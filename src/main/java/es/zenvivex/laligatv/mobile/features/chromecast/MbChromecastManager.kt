package es.zenvivex.laligatv.mobile.features.chromecast


/**
 * The app's cast session. The Cast framework is not served and no device is ever found, so no
 * session ever connects: the connect callback never runs and there is no remote
 * media client.
 */
class MbChromecastManager {

    private var onConnected: (() -> Unit)? = null
    private var onDisconnected: (() -> Unit)? = null
    private var connected = false

    /** Id of the media the remote client plays; empty without a session. */
    val id: String
        get() = ""

    fun whenConnected(onConnected: () -> Unit, onDisconnected: () -> Unit) {
        this.onConnected = onConnected
        this.onDisconnected = onDisconnected
    }

    fun isConnected(): Boolean = connected

    fun isRemoteMediaClientInitialized(): Boolean = connected

    fun setOnRemoteMediaClientSetupCallback(callback: () -> Unit) {
        if (connected) callback()
    }

    fun resumeCurrentVideo() {}

    fun stopCast() {
        if (connected) {
            connected = false
            onDisconnected?.invoke()
        }
    }

    fun destroyCast() {
        stopCast()
        release()
    }

    fun release() {
        onConnected = null
        onDisconnected = null
    }
}
