/*
 * The states the tab host shows over its tabs. Consents carries the consents to accept together
 * with a nullable legal conditions policy, and Register carries the flow type the sign-up starts
 * with.
 */
package es.zenvivex.laligatv.mobile.features.main

import domain.Consent
import es.zenvivex.laligatv.mobile.features.enums.FlowType
import model.LegalConditionsBO

/** What the tab host shows on top of the tabs: consent and legal prompts, sign-up, rating. */
sealed class MbHandlerUiState {
    /** A LaLiga consent to accept. */
    object GuestNotification : MbHandlerUiState()
    /** The other pending consent to accept. */
    object Idle : MbHandlerUiState()
    data class Consents(val consents: List<Consent>, val policy: LegalConditionsBO?) : MbHandlerUiState()
    data class Register(val flowType: FlowType) : MbHandlerUiState()
    object Rate : MbHandlerUiState()
    object RatingDismissed : MbHandlerUiState()
}
