/*
 * Declares reading and saving a user's consent answers and loading the consent texts; only
 * getLegalConditionsConsent is not a suspend function, so it can be called outside a coroutine.
 */
package repositories

import domain.Consent
import entities.ConsentStatus
import es.zenvivex.laligatvott.domain.model.UserBO

/** The consent texts of the identity service and the user's or guest's answers to them. */
interface IConsentsRepository {
    suspend fun getConsentStatus(userBO: UserBO): List<ConsentStatus>
    suspend fun saveConsents(userBO: UserBO, consents: List<ConsentStatus>)
    fun getLegalConditionsConsent(): Consent
    suspend fun getConsentsIdentity(userBO: UserBO): List<Consent>
}
