/*
 * Keeps the sheet's consent list and turns taps into two LiveData streams: status for view
 * changes, and actions for one-shot commands wrapped in Event. setConsents must run first; until
 * then the list is empty. Toggles change the accepted flag on the Consent objects that were passed
 * in, with no copy, so the caller's list reflects the choices once the sheet closes.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import domain.Consent
import events.Event

/**
 * The consents sheet: the user toggles each consent (or all at once), then accepts them, or
 * rejects every consent but the legal conditions. Either way the sheet then closes.
 */
class MbConsentsSheetDialogViewModel : ViewModel() {

    private val status = MutableLiveData<ConsentsSheetStatus>()
    private val actions = MutableLiveData<Event<ConsentsSheetAction>>()
    private var consents: List<Consent> = emptyList()

    fun statusLiveData(): LiveData<ConsentsSheetStatus> = status

    fun actionsLiveData(): LiveData<Event<ConsentsSheetAction>> = actions

    fun setConsents(consents: List<Consent>) {
        this.consents = consents
        // The select-all box shows only for two or more consents: one consent gives false, three
        // give true.
        status.value = ConsentsSheetStatus.SelectAllVisible(consents.size > 1)
        onResume()
    }

    /** Shows the current choices again. */
    fun onResume() {
        // setValue dispatches at once to active observers, so the box state arrives before
        // Enabled. An observer that is not active gets only the last value, Enabled.
        status.value = ConsentsSheetStatus.SelectAllChecked(allAccepted())
        status.value = ConsentsSheetStatus.Enabled
    }

    fun onConsentToggled(consent: Consent, enabled: Boolean) {
        // This changes the shared Consent itself, then recomputes the box: turning off one of
        // three accepted consents sends SelectAllChecked(false).
        consent.accepted = enabled
        status.value = ConsentsSheetStatus.SelectAllChecked(allAccepted())
    }

    /** Setting the box to the state the consents already have (as showing it does) changes nothing. */
    fun onSelectAllToggled(checked: Boolean) {
        if (checked == allAccepted()) return
        consents.forEach { it.accepted = checked }
        // ListChanged is sent rather than SelectAllChecked, because the box already shows the new
        // state and every row changed at once.
        status.value = ConsentsSheetStatus.ListChanged
    }

    fun onSubmit() {
        // Disabled goes out before the actions, so the submit button is already off while Accept
        // and Dismiss are handled.
        status.value = ConsentsSheetStatus.Disabled
        // Both go through the same LiveData. An active observer gets Accept and then Dismiss; one
        // that is not active receives only Dismiss.
        actions.value = Event(ConsentsSheetAction.Accept)
        actions.value = Event(ConsentsSheetAction.Dismiss)
    }

    /** Refuses every consent but the legal conditions, which cannot be refused here. */
    fun onReject() {
        // The type is compared ignoring case, so "legal_conditions" is kept as well. Only the
        // accepted flags change; the list itself stays the same.
        consents.filterNot { it.type.equals(LEGAL_CONDITIONS, ignoreCase = true) }.forEach { it.accepted = false }
        status.value = ConsentsSheetStatus.Disabled
        actions.value = Event(ConsentsSheetAction.Reject)
        actions.value = Event(ConsentsSheetAction.Dismiss)
    }

    fun onPrivacyPolicyClick() {
        actions.value = Event(ConsentsSheetAction.OpenPrivacy)
    }

    fun onTermsClick() {
        actions.value = Event(ConsentsSheetAction.OpenTerms)
    }

    /**
     * This is true for an empty list, as before setConsents.
     */
    private fun allAccepted(): Boolean = consents.all { it.accepted }

    private companion object {
        const val LEGAL_CONDITIONS = "LEGAL_CONDITIONS"
    }
}
