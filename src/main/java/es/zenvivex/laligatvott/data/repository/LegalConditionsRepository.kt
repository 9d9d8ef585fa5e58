/*
 * Provides the app's legal-policy operations over two remote sources. The guest source serves
 * policy documents, guest acceptance status and guest acceptances. The DSP source records and
 * checks the account's privacy-policy acceptance. Policy documents are requested in the language
 * code given at construction, while acceptance bodies and checks use the language stored in
 * preferences, falling back to "es".
 */
package es.zenvivex.laligatvott.data.repository

import androidx.annotation.VisibleForTesting
import preferences.SharedPreferencesStore
import es.zenvivex.laligatvott.remotedata.dataSources.IDspDataSource
import es.zenvivex.laligatvott.remotedata.dataSources.IGuestDataSource
import es.zenvivex.laligatvott.remotedata.dto.guest.LegalPoliciesDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesSummaryDto
import mappers.asModel
import model.LegalConditionsBO
import repositories.ILegalConditionsRepository

class LegalConditionsRepository(
    private val dspDataSource: IDspDataSource,
    private val guestDataSource: IGuestDataSource,
    private val clientId: String,
    private val languageISOCode: String,
    private val sharedPreferences: SharedPreferencesStore
) : ILegalConditionsRepository {
    /**
     * Maps the fetched policies DTO to the domain model; getPrivacyPolicy uses the same fetch but
     * keeps only the content text.
     */
    override suspend fun getLegalPolicy(authorization: String): LegalConditionsBO =
        fetchLegalPolicies(authorization).asModel()

    /**
     * major and minor identify the accepted policy version, and the body sends them with the
     * stored language.
     */
    override suspend fun acceptPrivacyPolicy(authorization: String, major: Int, minor: Int) {
        val policyAcceptedByUserPostBody = PoliciesSummaryDto(
            major,
            minor,
            language = sharedPreferences.getLanguage() ?: "es"
        )
        dspDataSource.userAcceptCurrentPolicy(
            authorization = authorization,
            clientId = clientId,
            policyName = PRIVACY_POLICY_TYPE,
            body = policyAcceptedByUserPostBody
        )
    }

    /**
     * A missing isActualVersion counts as not accepted, so an unknown status is treated like an
     * outdated acceptance.
     */
    override suspend fun lastGuestPolicyHasBeenAccepted(authorization: String, guestId: String): Boolean =
        guestDataSource.lastUserPolicies(authorization, guestId)
            .isActualVersion ?: false

    override suspend fun acceptGuestPolicies(
        authorization: String,
        guestId: String,
        major: Int,
        minor: Int
    ) {
        val policyAcceptedByUserPostBody = PoliciesSummaryDto(
            major,
            minor,
            language = sharedPreferences.getLanguage() ?: "es"
        )
        guestDataSource.acceptPolicies(
            authorization = authorization,
            guestId = guestId,
            policiesSummary = policyAcceptedByUserPostBody
        )
    }

    /**
     * Returns an empty string when the response has no content, so callers never receive null.
     */
    override suspend fun getPrivacyPolicy(authorization: String): String =
        fetchLegalPolicies(authorization).policyContent.orEmpty()

    /**
     * Passes the stored language as the country code; a null isActualVersion yields false.
     */
    override suspend fun lastPolicyHasBeenAccepted(authorization: String): Boolean =
        dspDataSource.getLastPolicyAcceptedByUser(
            authorization = authorization,
            clientId = clientId,
            policyName = PRIVACY_POLICY_TYPE,
            countrycode = sharedPreferences.getLanguage() ?: "es"
        ).isActualVersion ?: false

    @VisibleForTesting
    internal suspend fun fetchLegalPolicies(authorization: String): LegalPoliciesDto {
        return guestDataSource.policies(authorization, languageISOCode)
    }

    companion object {
        /**
         * Policy name sent to the DSP source when both accepting and checking the privacy policy.
         */
        private const val PRIVACY_POLICY_TYPE = "PrivacyPolicy"
    }
}
