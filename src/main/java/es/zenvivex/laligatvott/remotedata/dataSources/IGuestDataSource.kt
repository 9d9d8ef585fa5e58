/*
 * Suspending contract for anonymous guests: getting a guest token, creating or updating a guest
 * identity, checking a QR token for a device, reading policies and consents in a language, and
 * recording policy acceptance.
 */
package es.zenvivex.laligatvott.remotedata.dataSources

import es.zenvivex.laligatvott.remotedata.dto.guest.ConsentDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestFullIdentityDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestTokenDto
import es.zenvivex.laligatvott.remotedata.dto.guest.LegalPoliciesDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesStatusDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesSummaryDto
import okhttp3.ResponseBody
import retrofit2.Response

interface IGuestDataSource {
    suspend fun guestToken(): GuestTokenDto

    /**
     * Creation returns a plain String rather than a transfer object.
     */
    suspend fun createGuest(
        token: String,
        guest: GuestFullIdentityDto
    ): String

    /**
     * The raw Retrofit Response is returned, so the caller must check the status code itself and
     * close the ResponseBody.
     */
    suspend fun checkQRToken(authorization: String, deviceId: String): Response<ResponseBody>

    suspend fun policies(
        authorization: String,
        language:String
    ): LegalPoliciesDto

    suspend fun lastUserPolicies(authorization:String,guestId: String): PoliciesStatusDto

    /**
     * Acceptance returns a PoliciesStatusDto, the same type lastUserPolicies reads.
     */
    suspend fun acceptPolicies(
        authorization: String,
        guestId: String,
        policiesSummary: PoliciesSummaryDto
    ): PoliciesStatusDto

    suspend fun consents(authorization: String, language: String): List<ConsentDto>
    
    suspend fun updateGuest(
        token: String,
        guestId: String,
        guest: GuestFullIdentityDto
    )
}
