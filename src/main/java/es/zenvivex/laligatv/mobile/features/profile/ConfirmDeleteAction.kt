package es.zenvivex.laligatv.mobile.features.profile

import es.zenvivex.laligatvott.localData.entities.User

/** What the profile editor shows: loading, edit mode, field focus, the loaded user and the save result. */
sealed class ConfirmDeleteAction {
    object DeleteConfirmedAction : ConfirmDeleteAction()
    object DeleteCancelledAction : ConfirmDeleteAction()
    object LoadFailed : ConfirmDeleteAction()
    object EditModeOn : ConfirmDeleteAction()
    object EditModeOff : ConfirmDeleteAction()
    object NameFocused : ConfirmDeleteAction()
    object NameUnfocused : ConfirmDeleteAction()
    object SurnameFocused : ConfirmDeleteAction()
    object SurnameUnfocused : ConfirmDeleteAction()
    object Reloading : ConfirmDeleteAction()
    object UpdateSucceeded : ConfirmDeleteAction()
    object UpdateFailed : ConfirmDeleteAction()
    object UpdateFinished : ConfirmDeleteAction()
    data class UserLoaded(val user: User) : ConfirmDeleteAction()
    object UserNotFound : ConfirmDeleteAction()
    object LoadFinished : ConfirmDeleteAction()
}
