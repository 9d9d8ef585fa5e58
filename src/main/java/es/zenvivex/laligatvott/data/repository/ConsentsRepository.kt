/*
 * Reads and saves user consents through two remote sources, choosing by whether the user is a
 * guest. Guests use their guest token and id, while registered users use their authorization. A
 * guest's consents are written as part of a full guest identity update, and a registered user's
 * are set directly. It also builds a fixed legal-conditions consent from the injected policy text
 * and fetches consent texts in the configured language.
 */
package es.zenvivex.laligatvott.data.repository

import domain.Consent
import entities.ConsentStatus
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.remotedata.dataSources.IDspDataSource
import es.zenvivex.laligatvott.remotedata.dataSources.IGuestDataSource
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestFullIdentityDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestIdentityDto
import extensions.isGuest
import utils.DefaultLanguage
import mappers.ConsentIdentityMapper
import mappers.ConsentMapper
import mappers.ConsentStatusMapper
import repositories.IConsentsRepository

class ConsentsRepository(
    private val dspDataSource: IDspDataSource,
    private val guestDataSource: IGuestDataSource,
    private val policyText: String,
    private val languageISOCode: String,
) : IConsentsRepository {

    override suspend fun getConsentStatus(userBO: UserBO): List<ConsentStatus> =
        if (userBO.isGuest()) {
            ConsentStatusMapper.toConsentStatuses(
                dspDataSource.getConsentStatusByGuest(userBO.guest.token, userBO.guest.id)
            )
        } else {
            ConsentStatusMapper.toConsentStatuses(dspDataSource.getConsentStatusByUser(userBO.authorization))
        }

    override suspend fun saveConsents(userBO: UserBO, consents: List<ConsentStatus>) {
        if (userBO.isGuest()) {
            guestDataSource.updateGuest(
                userBO.guest.token,
                userBO.guest.id,
                GuestFullIdentityDto(
                    GuestIdentityDto(
                        ArrayList(),
                        languageISOCode,
                        DefaultLanguage.isoCode,
                    ),
                    ConsentMapper.toGuestConsents(consents),
                )
            )
        } else {
            // Registered users need no identity payload; only the mapped consents are sent with
            // their authorization.
            dspDataSource.setConsentStatusByUser(userBO.authorization, ConsentMapper.toDspConsents(consents))
        }
    }

    /**
     * Built locally with no network call; each call returns a new non-mandatory Consent with the
     * same id, name and policyText.
     */
    override fun getLegalConditionsConsent(): Consent =
        Consent(CONSENT_ID, CONSENT_NAME, policyText, CONSENT_MANDATORY)

    /**
     * Always sends userBO.guest.token, even for a registered user, and asks for texts in
     * languageISOCode.
     */
    override suspend fun getConsentsIdentity(userBO: UserBO): List<Consent> =
        ConsentIdentityMapper.toConsents(guestDataSource.consents(userBO.guest.token, languageISOCode))

    /**
     * Fixed values for the locally built legal-conditions consent.
     */
    companion object {
        private const val CONSENT_ID = "LEGAL_CONDITIONS"
        private const val CONSENT_NAME = "CondicionesLegales"
        private const val CONSENT_MANDATORY = false
    }
}
