/*
 * A legal policy from the guest API; missing versions read as 0 and the email as empty.
 */
package mappers

import es.zenvivex.laligatvott.remotedata.dto.guest.LegalPoliciesDto
import model.LegalConditionsBO

fun LegalPoliciesDto.asModel() = LegalConditionsBO(major ?: 0, minor ?: 0, "", policyContent.orEmpty())
