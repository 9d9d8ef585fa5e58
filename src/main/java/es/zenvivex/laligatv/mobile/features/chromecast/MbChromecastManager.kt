/*
 * Holds the callbacks and state listeners a player screen registers for casting. connected starts
 * false, and only stopCast assigns it, to false. As a result, isConnected and
 * isRemoteMediaClientInitialized always return false, and onDisconnected is never run. destroyCast
 * calls stopCast and then release, which drops the stored callbacks; state listeners stay until
 * removed.
 */
package es.zenvivex.laligatv.mobile.features.chromecast

import cast.ChromecastStateListener
import zi.CastMedia

/**
 * The app's cast session. The Cast framework is not served and no device is ever found, so no
 * session ever connects: the connect callback never runs and there is no remote media client.
 */
class MbChromecastManager {

    private var onConnected: (() -> Unit)? = null
    private var onDisconnected: (() -> Unit)? = null
    private var connected = false
    private val stateListeners = mutableListOf<ChromecastStateListener>()
    private var onRemoteMediaClientSetup: ((CastMedia) -> Unit)? = null

    /** Id of the media the remote client plays; empty without a session. */
    val id: String
        get() = ""

    /**
     * A later call replaces both callbacks, and release() clears them.
     */
    fun whenConnected(onConnected: () -> Unit, onDisconnected: () -> Unit) {
        this.onConnected = onConnected
        this.onDisconnected = onDisconnected
    }

    fun isConnected(): Boolean = connected

    /** No cast state ever changes without the Cast framework, so listeners are only kept. */
    fun addCastStateListener(listener: ChromecastStateListener) {
        stateListeners.add(listener)
    }

    fun removeCastStateListener(listener: ChromecastStateListener) {
        stateListeners.remove(listener)
    }

    fun isRemoteMediaClientInitialized(): Boolean = connected

    /** Kept for the media of a remote client that sets up; without the Cast framework none does. */
    fun setOnRemoteMediaClientSetupCallback(callback: (CastMedia) -> Unit) {
        onRemoteMediaClientSetup = callback
    }

    fun resumeCurrentVideo() {}

    fun stopCast() {
        // The guard makes onDisconnected run only on a change from connected to not connected.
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
        onRemoteMediaClientSetup = null
    }
}
