/*
 * The player screen's callbacks that the player delegates use for stream state, fallback, language
 * and visibility.
 */
package ve

import es.zenvivex.laligatvott.domain.model.VideoBO

/** The player screen as its player delegates see it. */
interface MbPlayerBehaviour {
    fun isLive(): Boolean
    fun onStreamStart()
    fun onPlaybackRestart()
    fun showFallback()
    fun stopUi()
    fun onLanguageSelected(language: String)
    /**
     * visible is the player's new visibility.
     */
    fun notifyVisibilityChanged(visible: Boolean)
}
