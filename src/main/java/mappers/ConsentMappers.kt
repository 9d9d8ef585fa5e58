/*
 * Converts consents between remote DTOs and the app's models. It covers the consent texts offered,
 * the statuses the user answered, and the statuses sent back as either guest summaries or DSP
 * status DTOs.
 */
package mappers

import domain.Consent
import entities.ConsentStatus
import es.zenvivex.laligatvott.remotedata.dto.ConsentStatusDto
import es.zenvivex.laligatvott.remotedata.dto.guest.ConsentDto
import es.zenvivex.laligatvott.remotedata.dto.guest.ConsentSummaryDto

object ConsentIdentityMapper {
    /**
     * A consent with no mandatory value counts as optional; a missing id, name or text becomes an
     * empty string.
     */
    fun toConsents(dtos: List<ConsentDto>): List<Consent> =
        dtos.map { Consent(it.id.orEmpty(), it.name.orEmpty(), it.text.orEmpty(), it.mandatory ?: false) }
}

object ConsentStatusMapper {
    /** A status without an id is dropped; one without an answer counts as not accepted. */
    fun toConsentStatuses(dtos: List<ConsentStatusDto>): List<ConsentStatus> =
        dtos.mapNotNull { dto -> dto.consentId?.let { ConsentStatus(it, dto.accepted ?: false) } }
}

object ConsentMapper {
    fun toGuestConsents(consents: List<ConsentStatus>): List<ConsentSummaryDto> =
        consents.map { ConsentSummaryDto(it.consentId, it.accepted) }

    fun toDspConsents(consents: List<ConsentStatus>): List<ConsentStatusDto> =
        consents.map { ConsentStatusDto(it.consentId, it.accepted) }
}
