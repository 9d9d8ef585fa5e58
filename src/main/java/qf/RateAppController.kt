/*
 * Keeps the preferences and remote configuration passed to start and compares the stored launch
 * count with the configured threshold; until start runs it always answers false.
 */
package qf

import ch.RemoteConfigClient
import preferences.AccountPreferences

/**
 * Decides when to ask the user to rate the app: not before the number of starts the remote
 * configuration gives, and never once rated.
 */
class RateAppController {

    private var preferences: AccountPreferences? = null
    private var remoteConfigClient: RemoteConfigClient? = null

    fun start(preferences: AccountPreferences, remoteConfigClient: RemoteConfigClient) {
        this.preferences = preferences
        this.remoteConfigClient = remoteConfigClient
    }

    fun shouldAskForRating(): Boolean {
        val preferences = preferences ?: return false
        // A missing client or a null threshold also gives false.
        val launches = remoteConfigClient?.ratingLaunches() ?: return false
        // With a threshold of 5, four launches give false and five give true, unless the app is
        // already marked as rated.
        return !preferences.isRated() && preferences.launches() >= launches
    }
}
