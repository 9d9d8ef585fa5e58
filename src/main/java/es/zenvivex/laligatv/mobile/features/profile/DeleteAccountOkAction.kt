package es.zenvivex.laligatv.mobile.features.profile

/** What the notifications screen shows: loading, the stored status, the enable dialog, a saved choice, loading done. */
sealed class DeleteAccountOkAction {
    object Loading : DeleteAccountOkAction()
    class Status(val status: Boolean) : DeleteAccountOkAction()
    object ShowEnableDialog : DeleteAccountOkAction()
    object NotificationsSaved : DeleteAccountOkAction()
    object DeleteAccountOkDoneAction : DeleteAccountOkAction()
}
