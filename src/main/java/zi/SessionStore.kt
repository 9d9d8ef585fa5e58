package zi

/**
 * The playback session of the session manager: the session token the heartbeat renews (empty when
 * there is none) and whether the session is active.
 */
object SessionStore {
    @JvmStatic
    var sessionToken: String = ""

    @JvmStatic
    var isActive: Boolean = false

    @JvmStatic
    fun getToken(): String = sessionToken
}
