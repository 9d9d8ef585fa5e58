/*
 * Adapts IdentityApi's Retrofit calls to the IGuestDataSource contract. Each method forwards its
 * arguments unchanged and turns the Response into the declared DTO with unwrapBody, so callers get
 * plain values instead of HTTP wrappers. There is no state, and any call may be made in any order.
 */
package es.zenvivex.laligatvott.remotedatasource.datasource

import es.zenvivex.laligatvott.remotedata.dataSources.IGuestDataSource
import es.zenvivex.laligatvott.remotedata.dto.guest.ConsentDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestFullIdentityDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestTokenDto
import es.zenvivex.laligatvott.remotedata.dto.guest.LegalPoliciesDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesStatusDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesSummaryDto
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.IdentityApi
import okhttp3.ResponseBody
import responses.checkResponse
import responses.unwrapBody
import retrofit2.Response

/** Passes each call to IdentityApi and unwraps the body; only checkQRToken hands back the raw response. */
class GuestDataSource(private val identityApi: IdentityApi) : IGuestDataSource {

    /**
     * This is the only call without an authorization argument.
     */
    override suspend fun guestToken(): GuestTokenDto = identityApi.guestToken().unwrapBody()

    /**
     * The reply body is unwrapped as a plain String rather than a DTO.
     */
    override suspend fun createGuest(token: String, guest: GuestFullIdentityDto): String =
        identityApi.createGuest(token, guest).unwrapBody()

    /**
     * The Response is returned as is, so the caller must read the status code and body itself.
     */
    override suspend fun checkQRToken(authorization: String, deviceId: String): Response<ResponseBody> =
        identityApi.checkQRToken(authorization, deviceId)

    override suspend fun policies(authorization: String, language: String): LegalPoliciesDto =
        identityApi.policies(authorization, language).unwrapBody()

    override suspend fun lastUserPolicies(authorization: String, guestId: String): PoliciesStatusDto =
        identityApi.lastUserPolicies(authorization, guestId).unwrapBody()

    /**
     * The summary is passed through unchanged. The reply is the refreshed policy status.
     */
    override suspend fun acceptPolicies(
        authorization: String,
        guestId: String,
        policiesSummary: PoliciesSummaryDto
    ): PoliciesStatusDto = identityApi.acceptPolicies(authorization, guestId, policiesSummary).unwrapBody()

    override suspend fun consents(authorization: String, language: String): List<ConsentDto> =
        identityApi.consents(authorization, language).unwrapBody()

    /**
     * No body is expected, so checkResponse is used instead of unwrapBody. The return type is
     * whatever checkResponse yields.
     */
    override suspend fun updateGuest(token: String, guestId: String, guest: GuestFullIdentityDto) =
        identityApi.updateGuest(token, guestId, guest).checkResponse()
}
