package ch

/**
 * Remotely tuned values. No remote configuration service is reachable here, so it answers its
 * defaults.
 */
class RemoteConfigClient {

    /** Starts of the app before the rating prompt may show. */
    fun ratingLaunches(): Int = 3
}
