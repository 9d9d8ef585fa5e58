/*
 * Enumerates every state MbEditProfileFragment can observe from its view model; only UserLoaded
 * carries data, namely the loaded User.
 */
package es.zenvivex.laligatv.mobile.features.profile

import es.zenvivex.laligatvott.localData.entities.User

/** What the profile editor shows: loading, edit mode, field focus, the loaded user and the save result. */
sealed class EditProfileState {
    object Loading : EditProfileState()
    object Idle : EditProfileState()
    object LoadFailed : EditProfileState()
    object EditModeOn : EditProfileState()
    object EditModeOff : EditProfileState()
    /**
     * The name and surname fields each get their own objects for gaining and losing focus, which
     * match the two focus listeners the fragment sets.
     */
    object NameFocused : EditProfileState()
    object NameUnfocused : EditProfileState()
    object SurnameFocused : EditProfileState()
    object SurnameUnfocused : EditProfileState()
    object Reloading : EditProfileState()
    /**
     * The fragment acts on UpdateSucceeded, UpdateFailed and UserLoaded only; every other state
     * falls into its empty else branch.
     */
    object UpdateSucceeded : EditProfileState()
    object UpdateFailed : EditProfileState()
    object UpdateFinished : EditProfileState()
    data class UserLoaded(val user: User) : EditProfileState()
    object UserNotFound : EditProfileState()
    object LoadFinished : EditProfileState()
}
