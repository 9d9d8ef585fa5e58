/*
 * Declares the stored user's data and the account operations on it, then maps many other names
 * onto a few primitives. The DSP settings calls all take the user, a setting type and an optional
 * value, and each ends in either updateDspSettings or setDspSettings. Reads of the current user go
 * through getStoredUser.
 */
package repositories

import entity.ContactInformation
import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO
import es.zenvivex.laligatvott.domain.model.UserBO
import models.CTokenBO
import models.DeleteAccountErrorBO
import models.DspSettingsBO
import params.UserActionRequest
import java.io.File

/** The stored user and its DSP account: profile, settings, avatar, actions. */
interface IUserRepository {
    suspend fun changeAvatar(file: File, user: UserBO)
    suspend fun getCToken(): CTokenBO?
    suspend fun setLanguage(user: UserBO, language: String)
    suspend fun updateDspSettings(user: UserBO, dspSettings: DSPSettingsTypeBO, valueToSend: String?)
    suspend fun setDspSettings(user: UserBO, dspSettings: DSPSettingsTypeBO, valueToSend: String?)
    suspend fun getDspSettings(user: UserBO, type: DSPSettingsTypeBO): List<DspSettingsBO>
    suspend fun getUserData(user: UserBO): UserBO
    suspend fun getStoredToken(): String?
    suspend fun deleteAccount(authorization: String)
    suspend fun updateUserToApp(user: UserBO)
    suspend fun setNotificationUserAction(authorization: String, userActionBO: UserActionRequest)
    /** Sends the profile to the DSP. */
    suspend fun updateUserData(user: UserBO)
    suspend fun saveUser(user: UserBO)
    suspend fun getDefaultLanguage(): String
    suspend fun parseDeleteAccountError(error: String): List<DeleteAccountErrorBO>
    suspend fun updateGuestToApp(user: UserBO)
    /**
     * logOut returns a UserBO, which clearLocalUser below discards.
     */
    suspend fun logOut(): UserBO
    suspend fun getStoredUser(): UserBO?

    // Names the domain use cases call.
    suspend fun getUser(): UserBO? = getStoredUser()
    /** Changes the stored copy only. */
    suspend fun updateUser(user: UserBO) = saveUser(user)
    /**
     * Returns what getUserData returns for the given user.
     */
    suspend fun refreshUser(user: UserBO): UserBO = getUserData(user)
    /** Keeps only the guest session, as a log out does. */
    suspend fun clearLocalUser() { logOut() }
    /**
     * Empty when no user is stored or its contact email is null.
     */
    suspend fun getEmail(): String = getStoredUser()?.contactEmail.orEmpty()
    /**
     * No default here, and the result may be null, unlike getEmail.
     */
    suspend fun getPreferredEmail(): String?
    suspend fun getContactInfo(): ContactInformation
    /**
     * Forwards the same authorization and request to setNotificationUserAction.
     */
    suspend fun sendUserAction(authorization: String, userAction: UserActionRequest) =
        setNotificationUserAction(authorization, userAction)
    /**
     * Updating the user file is the avatar change.
     */
    suspend fun updateUserFile(file: File, user: UserBO) = changeAvatar(file, user)
    suspend fun updateUserLanguage(user: UserBO, language: String) = setLanguage(user, language)
    /**
     * revertDspSettings, insertPreferenceUser, resetSetting and saveSettingLocally all call
     * setDspSettings with their arguments unchanged, so they behave the same.
     */
    suspend fun revertDspSettings(user: UserBO, type: DSPSettingsTypeBO, value: String?) = setDspSettings(user, type, value)
    /**
     * setPreferenceUser and saveSetting both call updateDspSettings, so the two groups differ only
     * in the primitive they reach, whatever their names suggest.
     */
    suspend fun setPreferenceUser(user: UserBO, type: DSPSettingsTypeBO, value: String?) = updateDspSettings(user, type, value)
    suspend fun insertPreferenceUser(user: UserBO, type: DSPSettingsTypeBO, value: String?) = setDspSettings(user, type, value)
    suspend fun saveSetting(user: UserBO, type: DSPSettingsTypeBO, value: String?) = updateDspSettings(user, type, value)
    suspend fun resetSetting(user: UserBO, type: DSPSettingsTypeBO, value: String?) = setDspSettings(user, type, value)
    suspend fun saveSettingLocally(user: UserBO, type: DSPSettingsTypeBO, value: String?) = setDspSettings(user, type, value)
}
