/*
 * Lists the preference keys that hold data of the signed-in user.
 */
package utils

import preferences.SharedPreferencesStore

/**
 * The keys are constants of SharedPreferencesStore, so the list follows any rename there.
 */
object UserPreferenceKeys {

    /** The stored preferences that belong to the signed-in user; a log out removes them. */
    fun preferenceKeys(): List<String> = listOf(
        SharedPreferencesStore.KEY_POLICY,
        SharedPreferencesStore.KEY_LEGAL_POLICY_PENDING,
        SharedPreferencesStore.KEY_SUBSCRIPTION_SKUS,
        SharedPreferencesStore.KEY_FAVOURITE_TEAMS_SAVED
    )
}
