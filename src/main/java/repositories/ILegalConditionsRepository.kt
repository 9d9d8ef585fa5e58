/*
 * Declares reading the legal and privacy policy texts and recording their acceptance for users and
 * guests; an acceptance gives the policy version as a major and a minor number.
 */
package repositories

import model.LegalConditionsBO

/** The legal policy: its text and version, and whether the user or guest accepted it. */
interface ILegalConditionsRepository {
    suspend fun getLegalPolicy(authorization: String): LegalConditionsBO
    suspend fun acceptPrivacyPolicy(authorization: String, major: Int, minor: Int)
    /**
     * The guest check needs the guest id as well as the authorization; getStatusPolicies forwards
     * to it.
     */
    suspend fun lastGuestPolicyHasBeenAccepted(authorization: String, guestId: String): Boolean
    suspend fun acceptGuestPolicies(authorization: String, guestId: String, major: Int, minor: Int)
    suspend fun getPrivacyPolicy(authorization: String): String
    suspend fun lastPolicyHasBeenAccepted(authorization: String): Boolean

    // Name the domain use cases call.
    suspend fun getStatusPolicies(authorization: String, guestId: String): Boolean =
        lastGuestPolicyHasBeenAccepted(authorization, guestId)
}
