/*
 * Lists the display states of the consents screen; ShowConsents carries the consents to list, and
 * the other four are singletons with no payload.
 */
package es.zenvivex.laligatv.mobile.features.profile.consents

import domain.Consent

/** What the consents screen shows: loading, the consents, the save button, the content, or the error for no consents or a failed save. */
sealed class ConsentsState {
    object ShowLoading : ConsentsState()
    class ShowConsents(val consents: List<Consent>) : ConsentsState()
    object ShowSaveButton : ConsentsState()
    object ShowContent : ConsentsState()
    object ShowError : ConsentsState()
}
