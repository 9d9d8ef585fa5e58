/*
 * Retrofit turns each suspend method into an HTTP call. It fills @Path segments, @Query parameters
 * and the Authorization header from the arguments and encodes each @Body with the configured
 * converter. Every method returns Response, so error statuses come back as values rather than
 * exceptions, and callers must check isSuccessful. Network failures still throw. No call order is
 * enforced here.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.api

import es.zenvivex.laligatvott.remotedata.dto.AnonymizeDto
import es.zenvivex.laligatvott.remotedata.dto.ConsentStatusDto
import es.zenvivex.laligatvott.remotedata.dto.ConvertFanDto
import es.zenvivex.laligatvott.remotedata.dto.CountryDto
import es.zenvivex.laligatvott.remotedata.dto.DSPSettingDto
import es.zenvivex.laligatvott.remotedata.dto.UserActionDto
import es.zenvivex.laligatvott.remotedata.dto.UserDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesStatusDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesSummaryDto
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * User account service (base `urlBaseDsp`, ending in '/'; paths are relative to it). Every call
 * sends the Authorization header; calls returning Unit expect a 200 reply.
 * - GET    api/users/me                                  → UserDto
 * - PUT    api/users/me                                  ← UserDto
 * - DELETE api/users/me                                  ← AnonymizeDto
 * - PUT    api/users/me/avatar                           ← multipart part
 * - GET    api/users/me/consents                         → [ConsentStatusDto]
 * - PUT    api/users/me/consents                         ← [ConsentStatusDto]
 * - GET    api/users/me/settings/{clientId}/{settingName} → [DSPSettingDto]
 * - POST   api/users/me/settings/{clientId}/{settingName} ← values (JSON text)
 * - PUT    api/users/me/settings/{clientId}/{settingName} ← values (JSON text)
 * - GET    api/users/me/policies/{clientId}/{policyName}?country= → PoliciesStatusDto
 * - POST   api/users/me/policies/{clientId}/{policyName} ← PoliciesSummaryDto
 * - POST   api/users/me/actions                          ← UserActionDto
 * - POST   api/users/me/apps/{appId}/devices/{deviceId}?enablePushNotifications=&type=&platformVersion=
 * - GET    api/countries?language=                       → [CountryDto]
 * - GET    api/guests/{guestId}/consents                 → [ConsentStatusDto]
 * - GET    api/guests/{guestId}/converted                → ConvertFanDto
 * - POST   api/guests/{guestId}/convert?clientId=
 * - POST   api/guests/{guestId}/apps/{appId}/devices/{deviceId}?enablePushNotifications=&type=&platformVersion=
 */
interface DSPApi {

    /**
     * On a non-2xx status the body is null and the error text sits in errorBody.
     */
    @GET("api/users/me")
    suspend fun getDspUser(@Header("Authorization") authorization: String): Response<UserDto>

    /**
     * A Unit body means the reply content is ignored, and only the status matters.
     */
    @PUT("api/users/me")
    suspend fun updateUser(@Header("Authorization") authorization: String, @Body user: UserDto): Response<Unit>

    @HTTP(method = "DELETE", path = "api/users/me", hasBody = true)
    suspend fun deleteUser(@Header("Authorization") authorization: String, @Body anonymize: AnonymizeDto): Response<Unit>

    @Multipart
    @PUT("api/users/me/avatar")
    suspend fun changeAvatar(@Header("Authorization") authorization: String, @Part body: MultipartBody.Part): Response<Unit>

    @GET("api/users/me/consents")
    suspend fun getConsentStatusByUser(@Header("Authorization") authorization: String): Response<List<ConsentStatusDto>>

    /**
     * The whole list is sent as one JSON array.
     */
    @PUT("api/users/me/consents")
    suspend fun setConsentStatusByUser(
        @Header("Authorization") authorization: String,
        @Body consentStatus: List<ConsentStatusDto>
    ): Response<Unit>

    /**
     * This uses the same response shape as the user version, looked up by guest id.
     */
    @GET("api/guests/{guestId}/consents")
    suspend fun getConsentStatusByGuest(
        @Header("Authorization") authorization: String,
        @Path("guestId") idGuest: String
    ): Response<List<ConsentStatusDto>>

    /**
     * The reply is a list, and each appConfiguration needs a second JSON decode.
     */
    @GET("api/users/me/settings/{clientId}/{settingName}")
    suspend fun getDSPSettingByRegisteredUser(
        @Header("Authorization") authorization: String,
        @Path("clientId") clientId: String,
        @Path("settingName") settingName: String
    ): Response<List<DSPSettingDto>>

    /**
     * Differs from updateDSPSettingByRegisteredUser only in the HTTP method. values goes through
     * the configured converter.
     */
    @POST("api/users/me/settings/{clientId}/{settingName}")
    suspend fun setDSPSettingByRegisteredUser(
        @Header("Authorization") authorization: String,
        @Path("clientId") clientId: String,
        @Path("settingName") settingName: String,
        @Body values: String
    ): Response<Unit>

    @PUT("api/users/me/settings/{clientId}/{settingName}")
    suspend fun updateDSPSettingByRegisteredUser(
        @Header("Authorization") authorization: String,
        @Path("clientId") clientId: String,
        @Path("settingName") settingName: String,
        @Body values: String
    ): Response<Unit>

    /**
     * Given language "es", the request is api/countries?language=es.
     */
    @GET("api/countries")
    suspend fun getCountriesFromDSP(
        @Header("Authorization") authorization: String,
        @Query("language") language: String
    ): Response<List<CountryDto>>

    /**
     * Path values are URL-encoded by Retrofit, so a slash in clientId is sent as %2F. Given
     * countrycode "ES", the query is ?country=ES.
     */
    @GET("api/users/me/policies/{clientId}/{policyName}")
    suspend fun getLastPolicyAcceptedByUser(
        @Header("Authorization") authorization: String,
        @Path("clientId") clientId: String,
        @Path("policyName") policyName: String,
        @Query("country") countrycode: String
    ): Response<PoliciesStatusDto>

    @POST("api/users/me/policies/{clientId}/{policyName}")
    suspend fun userAcceptCurrentPolicy(
        @Header("Authorization") authorization: String,
        @Path("clientId") clientId: String,
        @Path("policyName") policyName: String,
        @Body body: PoliciesSummaryDto
    ): Response<Unit>

    @POST("api/users/me/actions")
    suspend fun setNotificationUserAction(
        @Header("Authorization") authorization: String,
        @Body userAction: UserActionDto
    ): Response<Unit>

    /**
     * fanConverted defaults to false when the key is missing.
     */
    @GET("api/guests/{guestId}/converted")
    suspend fun checkGuestConverted(
        @Header("Authorization") authorization: String,
        @Path("guestId") guestId: String
    ): Response<ConvertFanDto>

    /**
     * The argument order differs from the other methods. Retrofit binds by annotation, so only
     * positional callers are affected.
     */
    @POST("api/guests/{guestId}/convert")
    suspend fun convertGuestToUser(
        @Path("guestId") guestId: String,
        @Query("clientId") clientId: String,
        @Header("Authorization") authorization: String
    ): Response<Unit>

    /**
     * Boolean and Int query values are written with toString. For example, true and 2 give
     * enablePushNotifications=true&type=2.
     */
    @POST("api/guests/{guestId}/apps/{appId}/devices/{deviceId}")
    suspend fun guestToApp(
        @Header("Authorization") authorization: String,
        @Path("guestId") guestId: String,
        @Path("appId") appId: String,
        @Path("deviceId") deviceId: String,
        @Query("enablePushNotifications") enablePushNotifications: Boolean,
        @Query("type") type: Int,
        @Query("platformVersion") platformVersion: String
    ): Response<Unit>

    /**
     * Same as guestToApp but without a guest id, so the device is registered to the user behind
     * the token.
     */
    @POST("api/users/me/apps/{appId}/devices/{deviceId}")
    suspend fun userToApp(
        @Header("Authorization") authorization: String,
        @Path("appId") appId: String,
        @Path("deviceId") deviceId: String,
        @Query("enablePushNotifications") enablePushNotifications: Boolean,
        @Query("type") type: Int,
        @Query("platformVersion") platformVersion: String
    ): Response<Unit>
}
