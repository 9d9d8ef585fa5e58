/*
 * Implements IUserRepository by pairing a remote Dsp data source with several local data sources,
 * preference storage and AppSettings. Remote calls usually pass the user's authorization string
 * plus the injected clientId, while local persistence maps UserBO to a User entity and stores it
 * through userLocalDataSource. getUserData fetches the remote profile, merges it with the caller's
 * session fields, saves it locally and then converts the guest if the server says it has not been
 * converted yet. logOut replaces the stored user with one that holds only the old guest, then
 * clears subscriptions, the favourite-team, video, sport and language stores, and the user
 * preference keys.
 */
package es.zenvivex.laligatvott.data.repository

import android.os.Build

import androidx.annotation.VisibleForTesting

import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import es.zenvivex.laligatvott.remotedata.dataSources.IDspDataSource
import es.zenvivex.laligatvott.remotedata.dto.SubscriptionDeleteAccountDto
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers.CTokenCaller

import java.io.File

import tokens.CTokenBuilder

import merge.merger

import utils.UserPreferenceKeys

import mappers.mapToBO
import mappers.mapToCTokenBO
import mappers.mapToDTO
import mappers.mapToDto
import mappers.mapToEntity
import mappers.toBO
import mappers.toBOList
import mappers.toDspSettingsList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import es.zenvivex.laligatvott.localDataSource.datasources.FavoriteTeamsDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.LanguageSettingsLocalDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.SportsDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.UserLocalDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.UserSubscriptionDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.VideosLocalDataSource

import preferences.SharedPreferencesStore

import models.CTokenBO
import models.DeleteAccountErrorBO
import models.DspSettingsBO
import params.UserActionRequest

import repositories.IUserRepository

import entity.ContactInformation
import settings.AppSettings

class UserRepository(
    private val favoriteTeamsDataSource: FavoriteTeamsDataSource,
    private val videosLocalDataSource: VideosLocalDataSource,
    private val sportsLocalDataSource: SportsDataSource,
    private val languageSettingsLocalDataSource: LanguageSettingsLocalDataSource,
    private val userSubscriptionLocalDataSource: UserSubscriptionDataSource,
    private val userLocalDataSource: UserLocalDataSource,
    private val dspDataSource: IDspDataSource,
    private val cTokenCaller: CTokenCaller,
    private val clientId: String,
    private val isTablet: Int,
    private val sharedPreferences: SharedPreferencesStore
) : IUserRepository {

    @VisibleForTesting
    override suspend fun changeAvatar(file: File, user: UserBO) {
        // The file is sent whole as a form part named tempAvatarStream and keeps its own file
        // name; the token comes from the mapped entity's getAuthorizationToken rather than
        // user.authorization, as other calls here use.
        val fileRequestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val fileToUpload =
            MultipartBody.Part.createFormData("tempAvatarStream", file.name, fileRequestBody)
        dspDataSource.changeAvatar(user.mapToEntity().getAuthorizationToken(), fileToUpload)
    }

    override suspend fun getCToken(): CTokenBO? {
        // Returns null when there is no stored user, no auth info or no cToken; otherwise the raw
        // token string is parsed by CTokenBuilder and mapped.
        val authInfoEntity = userLocalDataSource.getUserEntitySync()?.authInfo
        return authInfoEntity?.cToken?.let {
            CTokenBuilder(it).build().mapToCTokenBO()
        }
    }

    override suspend fun setLanguage(user: UserBO, language: String) {
        // The given language replaces the one on the mapped entity, and only the local copy is
        // saved, with no remote call.
        val userEntity = user.mapToEntity().apply {
            this.language = language
        }
        userLocalDataSource.saveUser(userEntity)
    }

    override suspend fun updateDspSettings(
        user: UserBO,
        dspSettings: DSPSettingsTypeBO,
        valueToSend: String?
    ) {
        // A null value is sent as an empty string, and the setting type is sent as its toString
        // text.
        dspDataSource.updateDSPSettingByRegisteredUser(
            user.authorization,
            clientId,
            dspSettings.toString(),
            valueToSend ?: ""
        )
    }

    override suspend fun setDspSettings(
        user: UserBO,
        dspSettings: DSPSettingsTypeBO,
        valueToSend: String?
    ) {
        // Same arguments and null-to-empty rule as updateDspSettings, but calls the remote set
        // operation instead of update.
        dspDataSource.setDSPSettingByRegisteredUser(
            user.authorization,
            clientId,
            dspSettings.toString(),
            valueToSend ?: ""
        )
    }

    override suspend fun getDspSettings(
        user: UserBO,
        type: DSPSettingsTypeBO
    ): List<DspSettingsBO> {
        // The settings type is sent as its toString text, and the remote answer is turned into a
        // list by toDspSettingsList.
        val dspSettings = dspDataSource.getDSPSettingByRegisteredUser(
            user.authorization,
            clientId,
            type.toString()
        )
        return dspSettings.toDspSettingsList()
    }

    override suspend fun getUserData(user: UserBO): UserBO {
        // The remote profile is the base, and token, guest and authorization are copied from the
        // passed user into the merged result.
        val merged = getDspUser(user.authorization).merger(
            token = user.token,
            guest = user.guest,
            authorization = user.authorization
        )

        // Saving comes before the conversion check, so the merged user is already stored if the
        // conversion call throws.
        saveUser(merged)
        checkAndConvertGuestToUser(merged)

        return merged
    }

    override suspend fun getStoredToken(): String? {
        return sharedPreferences.getToken()
    }

    override suspend fun deleteAccount(authorization: String) {
        dspDataSource.deleteAccount(authorization)
    }

    override suspend fun updateUserToApp(user: UserBO) {
        // Joins model, brand, release and SDK level with spaces, e.g. "Pixel 7 google 14 34".
        val deviceNameAndOsVersion =
            "${Build.MODEL} ${Build.BRAND} ${Build.VERSION.RELEASE} ${Build.VERSION.SDK_INT}"
        // Even for a registered user the device id is the guest key, and push notifications are
        // always sent as enabled.
        dspDataSource.userToApp(
            authorization = user.authorization,
            appId = clientId,
            deviceId = user.guest.guestKey,
            enablePushNotifications = true,
            type = isTablet,
            platformVersion = deviceNameAndOsVersion
        )
    }

    override suspend fun setNotificationUserAction(
        authorization: String,
        userActionBO: UserActionRequest
    ) {
        // The request is mapped to a DTO with this repository's clientId.
        dspDataSource.setNotificationUserAction(
            authorization = authorization,
            userAction = userActionBO.mapToDTO(clientId)
        )
    }

    @VisibleForTesting
    override suspend fun updateUserData(user: UserBO) {
        dspDataSource.updateUser(
            authorization = user.authorization,
            user = user.mapToDto()
        )
    }

    @VisibleForTesting
    override suspend fun saveUser(user: UserBO) {
        userLocalDataSource.saveUser(user.mapToEntity())
    }

    override suspend fun getDefaultLanguage(): String {
        // Always "en", whatever language is stored.
        return "en"
    }

    override suspend fun parseDeleteAccountError(error: String): List<DeleteAccountErrorBO> {
        // The raw error text is parsed into a delete-account DTO, then mapped to business objects.
        return SubscriptionDeleteAccountDto.parse(error).toBOList()
    }

    override suspend fun updateGuestToApp(user: UserBO) {
        val deviceNameAndOsVersion =
            "${Build.MODEL} ${Build.BRAND} ${Build.VERSION.RELEASE} ${Build.VERSION.SDK_INT}"
        // Inside with, guestToken, guestId and guestKey come from the guest, so the call is
        // authorized with the guest token, not user.authorization.
        with(user.guest) {
            dspDataSource.guestToApp(
                authorization = guestToken,
                guestId = guestId,
                appId = clientId,
                deviceId = guestKey,
                enablePushNotifications = true,
                type = isTablet,
                platformVersion = deviceNameAndOsVersion
            )
        }
    }

    override suspend fun logOut(): UserBO {
        // The !! throws NullPointerException when no user is stored, so this must only be called
        // after a user has been saved.
        val user = userLocalDataSource.getUserEntity()!!
        val guest = user.guest
        // Only the guest session survives the log out
        val newUser = User().apply {
            this.guest = guest
        }
        // The guest-only user is saved first, then subscriptions and local preferences are
        // cleared.
        saveUserEntity(newUser)
        clearSubscriptions()
        removePreferences()
        // Removes every key listed by UserPreferenceKeys from the shared preference store.
        SharedPreferencesStore.removeAll(UserPreferenceKeys.preferenceKeys())
        return newUser.mapToBO()
    }

    override suspend fun getStoredUser(): UserBO? {
        return userLocalDataSource.getUserEntity()?.mapToBO()
    }

    /**
     * An empty customer-service mail becomes null.
     */
    override suspend fun getPreferredEmail(): String? = AppSettings.customerServiceMail().ifEmpty { null }

    /**
     * Mail, phone and WhatsApp values fill title, subtitle and footer in that order.
     */
    override suspend fun getContactInfo(): ContactInformation = ContactInformation(
        titleText = AppSettings.customerServiceMail(),
        subtitle = AppSettings.customerServicePhone(),
        footer = AppSettings.customerServiceWhatsapp()
    )

    @VisibleForTesting
    suspend fun getDspUser(authorization: String): UserBO {
        return dspDataSource.getDspUser(authorization).toBO()
    }

    @VisibleForTesting
    suspend fun removePreferences() {
        favoriteTeamsDataSource.clearAll()
        videosLocalDataSource.clearAll()
        sportsLocalDataSource.clearAll()
        languageSettingsLocalDataSource.clearAll()
    }

    @VisibleForTesting
    suspend fun clearSubscriptions() {
        // Clears the subscription list held in SubscriptionsUtils as well as the persisted ones.
        SubscriptionsUtils.userSubscriptions = null
        userSubscriptionLocalDataSource.clearAll()
    }

    @VisibleForTesting
    suspend fun convertGuestToUser(user: UserBO) {
        dspDataSource.convertGuestToUser(
            clientId = clientId,
            guestId = user.guest.guestId,
            authorization = user.authorization
        )
    }

    @VisibleForTesting
    suspend fun saveUserEntity(user: User) {
        userLocalDataSource.saveUser(user)
    }

    @VisibleForTesting
    suspend fun checkAndConvertGuestToUser(user: UserBO) {
        // Asks the server whether this guest id has already become a fan account for the given
        // authorization.
        val convertResult = dspDataSource.checkGuestConverted(
            authorization = user.authorization,
            guestId = user.guest.guestId
        )
        // Conversion runs only when fanConverted is false, so repeated getUserData calls skip it
        // once the server reports the guest converted.
        if (!convertResult.fanConverted) {
            convertGuestToUser(user)
        }
    }
}
