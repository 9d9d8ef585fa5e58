package es.zenvivex.laligatv.mobile.features.profile.consents

import domain.Consent

/** What the consents screen shows: loading, the consents, the save button, the content, or the error for no consents or a failed save. */
sealed class DeleteAccountOkAction {
    object ShowLoading : DeleteAccountOkAction()
    class ShowConsents(val consents: List<Consent>) : DeleteAccountOkAction()
    object ShowSaveButton : DeleteAccountOkAction()
    object ShowContent : DeleteAccountOkAction()
    object DeleteAccountOkDoneAction : DeleteAccountOkAction()
}
