/*
 * Declares guest-identity endpoints: creating and updating a guest, reading and accepting legal
 * policies, listing consents, checking a device token and fetching a guest token. Every method
 * except guestToken takes the Authorization header value from the caller, so the caller must
 * already hold a token. The paths have no leading slash, so they resolve under the base URL's
 * path.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.api

import es.zenvivex.laligatvott.remotedata.dto.guest.ConsentDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestFullIdentityDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestTokenDto
import es.zenvivex.laligatvott.remotedata.dto.guest.LegalPoliciesDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesStatusDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesSummaryDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface IdentityApi {

    /**
     * Shares its path with lastUserPolicies; the HTTP method alone separates accepting from
     * reading.
     */
    @POST("api/Guests/{guestId}/policies")
    suspend fun acceptPolicies(
        @Header("Authorization") authorization: String,
        @Path("guestId") guestId: String,
        @Body policiesSummary: PoliciesSummaryDto
    ): Response<PoliciesStatusDto>

    @GET("api/Guests/{guestId}/policies")
    suspend fun lastUserPolicies(
        @Header("Authorization") authorization: String,
        @Path("guestId") guestId: String
    ): Response<PoliciesStatusDto>

    @GET("api/Policies")
    suspend fun policies(
        @Header("Authorization") authorization: String,
        @Query("language") language: String
    ): Response<LegalPoliciesDto>

    @POST("api/Guests")
    suspend fun createGuest(
        @Header("Authorization") token: String,
        @Body guest: GuestFullIdentityDto
    ): Response<String>

    /**
     * Unlike the path-based guest calls, the guest id goes in the query string, and the reply is
     * kept as an unconverted ResponseBody.
     */
    @PUT("api/Guests")
    suspend fun updateGuest(
        @Header("Authorization") token: String,
        @Query("guestId") guestId: String,
        @Body guest: GuestFullIdentityDto
    ): Response<ResponseBody>

    @GET("api/Authentication/CheckToken")
    suspend fun checkQRToken(
        @Header("Authorization") authorization: String,
        @Query("deviceId") deviceId: String
    ): Response<ResponseBody>

    @GET("api/Consents")
    suspend fun consents(
        @Header("Authorization") authorization: String,
        @Query("language") language: String
    ): Response<List<ConsentDto>>

    /**
     * Sends no Authorization header from this interface.
     */
    @GET("api/Token")
    suspend fun guestToken(): Response<GuestTokenDto>
}
