/*
 * Holds the one list state and the one navigation event that MbOtherDevicesFragment observes: a
 * loaded list, and a URL for it to open with ACTION_VIEW.
 */
package es.zenvivex.laligatv.mobile.features.otherdevices

import profileitems.ProfileItem

/** The other-devices list, once loaded. */
sealed class OtherDevicesUiState {
    data class Loaded(val items: List<ProfileItem>) : OtherDevicesUiState()
}

/** A device's set-up page to open in the browser. */
sealed class OtherDevicesNavigation {
    data class OpenUrl(val url: String) : OtherDevicesNavigation()
}
