/*
 * Keeps one reminder callback per video id, in a map shared by all instances, and forwards each on
 * or off change to that callback.
 */
package es.zenvivex.laligatv.mobile.features.notifications

/**
 * Tells a screen when the reminder of one video is switched on or off. Whoever adds or removes a
 * video's reminder reports it through notifyChanged; only the last callback registered for a
 * video is kept.
 */
class MbAlertStatusListener(private val videoId: String) {

    interface Callback {
        fun onEnabled()
        fun onDisabled()
    }

    fun register(callback: Callback) {
        callbacks[videoId] = callback
    }

    companion object {
        private val callbacks = mutableMapOf<String, Callback>()

        fun notifyChanged(videoId: String, enabled: Boolean) {
            // Does nothing when no callback is registered for that video id.
            callbacks[videoId]?.let { if (enabled) it.onEnabled() else it.onDisabled() }
        }
    }
}
