/*
 * Lets a class follow changes in the cast state.
 */
package cast

/** Told when the cast state changes (the Cast framework's CastState values). */
interface ChromecastStateListener {
    fun onCastStateChanged(newState: Int)
}
