/*
 * Implements IDspDataSource by forwarding each call to the injected DSPApi and passing the
 * Retrofit response through unwrapBody. deleteAccount is the exception: it first loads the user
 * with getDspUser, builds an anonymized payload from that user, then sends it to deleteUser and
 * passes the response through checkResponse. The class keeps no state besides dspApi. Every method
 * is a suspend function, so callers must run it inside a coroutine.
 */
package es.zenvivex.laligatvott.remotedatasource.datasource

import responses.checkResponse
import responses.unwrapBody

import es.zenvivex.laligatvott.remotedata.dataSources.IDspDataSource
import es.zenvivex.laligatvott.remotedata.dto.AnonymizeDto
import es.zenvivex.laligatvott.remotedata.dto.ConsentStatusDto
import es.zenvivex.laligatvott.remotedata.dto.ConvertFanDto
import es.zenvivex.laligatvott.remotedata.dto.CountryDto
import es.zenvivex.laligatvott.remotedata.dto.DSPSettingDto
import es.zenvivex.laligatvott.remotedata.dto.UserActionDto
import es.zenvivex.laligatvott.remotedata.dto.UserDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesStatusDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesSummaryDto
import es.zenvivex.laligatvott.remotedata.extensions.toAnonymizedDto
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.DSPApi

import okhttp3.MultipartBody

/**
 * The only dependency is dspApi, supplied through the constructor; no results are cached between
 * calls.
 */
class DspDataSource(
    private val dspApi : DSPApi
): IDspDataSource{
    /**
     * Overrides written as expression bodies with no declared return type take whatever type
     * unwrapBody produces here, and that type has to stay compatible with the IDspDataSource
     * signature.
     */
    override suspend fun changeAvatar(
        authorization: String,
        body: MultipartBody.Part
    ) = dspApi.changeAvatar(authorization,body).unwrapBody()

    override suspend fun checkGuestConverted(
        authorization: String,
        guestId: String
    ): ConvertFanDto = dspApi.checkGuestConverted(authorization,guestId).unwrapBody()

    /**
     * The order of the arguments changes on the way through: this method receives clientId,
     * guestId, authorization, but the API gets guestId, clientId, authorization. Keep that mapping
     * if either signature changes.
     */
    override suspend fun convertGuestToUser(
        clientId: String,
        guestId: String,
        authorization: String
    ) = dspApi.convertGuestToUser(guestId, clientId, authorization).unwrapBody()

    /**
     * Deleting the account is two requests made in order, because the anonymized payload is built
     * from the current user record. If getDspUser throws, no delete request is sent.
     */
    override suspend fun deleteAccount(
        authorization: String
    ) {
        val userDto: UserDto = getDspUser(authorization)
        val anonymizedDto: AnonymizeDto = userDto.toAnonymizedDto()
        // checkResponse is used here instead of unwrapBody, and its result is discarded, so
        // deleteAccount returns Unit.
        dspApi.deleteUser(authorization, anonymizedDto).checkResponse()
    }

    override suspend fun getConsentStatusByGuest(
        authorization: String,
        idGuest: String
    ): List<ConsentStatusDto> = dspApi.getConsentStatusByGuest(authorization, idGuest).unwrapBody()

    override suspend fun getConsentStatusByUser(authorization: String): List<ConsentStatusDto> = dspApi.getConsentStatusByUser(authorization).unwrapBody()

    override suspend fun getCountriesFromDSP(
        authorization: String,
        language: String
    ): List<CountryDto> = dspApi.getCountriesFromDSP(authorization, language).unwrapBody()

    /**
     * Only reads settings; the two writers below take an extra values string.
     */
    override suspend fun getDSPSettingByRegisteredUser(
        authorization: String,
        clientId: String,
        settingName: String
    ): List<DSPSettingDto> =  dspApi.getDSPSettingByRegisteredUser(authorization, clientId, settingName).unwrapBody()

    override suspend fun getDspUser(
        authorization: String
    ): UserDto = dspApi.getDspUser(authorization).unwrapBody()

    /**
     * countrycode goes last to the API, after the policy name.
     */
    override suspend fun getLastPolicyAcceptedByUser(
        authorization: String,
        clientId: String,
        policyName: String,
        countrycode: String
    ): PoliciesStatusDto =  dspApi.getLastPolicyAcceptedByUser(authorization, clientId, policyName, countrycode).unwrapBody()

    /**
     * Unlike userToApp, this adds guestId right after authorization. The remaining arguments keep
     * the same order as in userToApp.
     */
    override suspend fun guestToApp(
        authorization: String,
        guestId: String,
        appId: String,
        deviceId: String,
        enablePushNotifications: Boolean,
        type: Int,
        platformVersion: String
    ) = dspApi.guestToApp(authorization, guestId, appId, deviceId, enablePushNotifications, type, platformVersion).unwrapBody()

    override suspend fun setConsentStatusByUser(
        authorization: String,
        consentStatus: List<ConsentStatusDto>
    ) = dspApi.setConsentStatusByUser(authorization, consentStatus).unwrapBody()

    /**
     * Takes the same arguments as updateDSPSettingByRegisteredUser but calls a different DSPApi
     * method. Swapping the two would send the request to the other endpoint.
     */
    override suspend fun setDSPSettingByRegisteredUser(
        authorization: String,
        clientId: String,
        settingName: String,
        values: String
    ) = dspApi.setDSPSettingByRegisteredUser(authorization, clientId, settingName, values).unwrapBody()

    override suspend fun setNotificationUserAction(
        authorization: String,
        userAction: UserActionDto
    ) = dspApi.setNotificationUserAction(authorization, userAction).unwrapBody()

    override suspend fun updateDSPSettingByRegisteredUser(
        authorization: String,
        clientId: String,
        settingName: String,
        values: String
    ) = dspApi.updateDSPSettingByRegisteredUser(authorization, clientId, settingName, values).unwrapBody()

    override suspend fun updateUser(
        authorization: String,
        user: UserDto
    ) = dspApi.updateUser(authorization, user).unwrapBody()

    override suspend fun userAcceptCurrentPolicy(
        authorization: String,
        clientId: String,
        policyName: String,
        body: PoliciesSummaryDto
    ) = dspApi.userAcceptCurrentPolicy(authorization, clientId, policyName, body).unwrapBody()

    /**
     * Registers a signed-in user's device, identified only by authorization. The arguments are
     * those of guestToApp without guestId.
     */
    override suspend fun userToApp(
        authorization: String,
        appId: String,
        deviceId: String,
        enablePushNotifications: Boolean,
        type: Int,
        platformVersion: String
    ) =dspApi.userToApp(authorization, appId, deviceId, enablePushNotifications, type, platformVersion).unwrapBody()
}
