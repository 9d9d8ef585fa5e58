/*
 * Suspending contract for the user profile service: reading and updating the user, consent and
 * policy status, named per-client settings, countries, avatar and account removal, guest
 * conversion and app registration for a device. Every call except convertGuestToUser takes
 * authorization as its first argument; that one takes it last, so positional calls must follow
 * each signature exactly.
 */
package es.zenvivex.laligatvott.remotedata.dataSources

import es.zenvivex.laligatvott.remotedata.dto.ConsentStatusDto
import es.zenvivex.laligatvott.remotedata.dto.ConvertFanDto
import es.zenvivex.laligatvott.remotedata.dto.CountryDto
import es.zenvivex.laligatvott.remotedata.dto.DSPSettingDto
import es.zenvivex.laligatvott.remotedata.dto.UserActionDto
import es.zenvivex.laligatvott.remotedata.dto.UserDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesStatusDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesSummaryDto
import okhttp3.MultipartBody

interface IDspDataSource {
    suspend fun getDspUser(authorization: String): UserDto

    suspend fun updateUser(authorization: String, user: UserDto)

    suspend fun getConsentStatusByUser(authorization: String): List<ConsentStatusDto>

    /**
     * Unlike the user variant, guest consent lookups also need the guest id.
     */
    suspend fun getConsentStatusByGuest(authorization: String,idGuest:String): List<ConsentStatusDto>

    suspend fun setConsentStatusByUser(
        authorization: String,
        consentStatus: List<ConsentStatusDto>
    )

    /**
     * Settings are addressed by clientId plus settingName; reads return a list of DSPSettingDto.
     */
    suspend fun getDSPSettingByRegisteredUser(
        authorization: String,
        clientId: String,
        settingName: String
    ): List<DSPSettingDto>

    suspend fun getCountriesFromDSP(authorization: String,language:String): List<CountryDto>
        /**
         * The value is a single string, so any structured setting has to be encoded by the caller;
         * updateDSPSettingByRegisteredUser takes the same four parameters.
         */
        suspend fun setDSPSettingByRegisteredUser(
        authorization: String,
        clientId: String,
        settingName: String,
        values: String
    )

    /**
     * The policy lookup is scoped by client, policy name and country code.
     */
    suspend fun getLastPolicyAcceptedByUser(
        authorization: String,
        clientId: String,
        policyName: String,
        countrycode: String
    ): PoliciesStatusDto

    suspend fun deleteAccount(authorization: String)
    /**
     * The new avatar is sent as one multipart part that the caller builds.
     */
    suspend fun changeAvatar(authorization:String, body: MultipartBody.Part)

    suspend fun updateDSPSettingByRegisteredUser(
        authorization: String,
        clientId: String,
        settingName: String,
        values: String
    )

    suspend fun setNotificationUserAction(
        authorization: String,
        userAction: UserActionDto
    )

    /**
     * Accepting a policy sends a PoliciesSummaryDto as the request body and returns nothing.
     */
    suspend fun userAcceptCurrentPolicy(
        authorization: String,
        clientId: String,
        policyName: String,
        body: PoliciesSummaryDto
    )

    suspend fun checkGuestConverted(authorization: String, guestId: String):ConvertFanDto

    /**
     * Argument order differs here: clientId and guestId come before authorization.
     */
    suspend fun convertGuestToUser(
        clientId: String,
        guestId: String,
        authorization:String,
    )

    /**
     * guestToApp and userToApp share their parameters except guestId; type is a plain Int and
     * platformVersion a plain String.
     */
    suspend fun guestToApp(
        authorization: String,
        guestId: String,
        appId: String,
        deviceId:String,
        enablePushNotifications: Boolean,
        type: Int,
        platformVersion:String
    )

    suspend fun userToApp(
        authorization: String,
        appId: String,
        deviceId:String,
        enablePushNotifications: Boolean,
        type: Int,
        platformVersion: String
    )
}
