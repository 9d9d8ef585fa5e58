/*
 * The profile screen's states and navigation events. The states are a user name set or cleared,
 * two item lists, paired show and hide loading states, and a pending log-out. The events are going
 * back, a built Fragment to open, OpenOneTrust, a completed log-out, and the login or register
 * screens.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.profile

import androidx.fragment.app.Fragment
import profileitems.ProfileItem

/** What the profile screen shows: the user, its two section lists, and the log-out steps. */
sealed class ProfileUiState {
    data class UserName(val name: String) : ProfileUiState()
    data class SettingsItems(val items: List<ProfileItem>) : ProfileUiState()
    data class MoreItems(val items: List<ProfileItem>) : ProfileUiState()
    object LoadingMoreItems : ProfileUiState()
    object ShowLoading : ProfileUiState()
    object ClearUserName : ProfileUiState()
    object LogOutPending : ProfileUiState()
    object HideLoading : ProfileUiState()
}

/** Where the profile screen goes next. */
sealed class ProfileNavigationEvent {
    object GoBack : ProfileNavigationEvent()
    data class OpenFragment(val fragment: Fragment) : ProfileNavigationEvent()
    object OpenOneTrust : ProfileNavigationEvent()
    object LoggedOut : ProfileNavigationEvent()
    object OpenLoginScreen : ProfileNavigationEvent()
    object OpenRegisterScreen : ProfileNavigationEvent()
}
