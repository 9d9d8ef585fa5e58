package cast

/** Told when the cast state changes (the cast framework's state numbers; 1 = no devices). */
interface ChromecastStateListener {
    fun onCastStateChanged(newState: Int)
}
