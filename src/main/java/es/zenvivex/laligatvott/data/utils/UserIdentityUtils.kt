/*
 * Decides whether the guest's advertising identity needs resending to analytics. It compares the
 * current advertising ID, the limit-ad-tracking flag and the App Set scope ID with copies kept in
 * a private SharedPreferences file. checkChangesInValues reads the platform values, derives three
 * change flags from the stored copies, and calls buildUserIdentity only when at least one flag is
 * set; otherwise it returns null. buildUserIdentity both assembles the payload and writes the new
 * values back, so the stored copies advance only when a payload is built.
 */
package es.zenvivex.laligatvott.data.utils

import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.VisibleForTesting

import kotlinx.coroutines.tasks.await

import es.zenvivex.laligatvott.remotedata.dto.guest.ConsentSummaryDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestExternalIdentityDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestFullIdentityDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestIdentityDto
import es.zenvivex.laligatvott.remotedata.dto.guest.UserIdentityType

import utils.DefaultLanguage

import com.google.android.gms.appset.AppSet

import com.google.android.gms.ads.identifier.AdvertisingIdClient

class UserIdentityUtils(
    private val context: Context,
    private val adIdConsentId: String,
    private val languageISOCode: String
) {

    private val advertisingPrefsName = "advertising"
    private val advertisingIdKey = "advertisingId"
    private val limitAdTrackingKey = "isLimitAdTrackingEnabled"
    private val scopeIdKey = "scopeId"
    /**
     * One preferences file backs every getter and setter below; the limit-ad-tracking flag is kept
     * as a string, not a boolean.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(advertisingPrefsName, Context.MODE_PRIVATE)

    suspend fun checkChangesInValues(): GuestFullIdentityDto? {
        val advertisingInfo = getAdvertisingInfo()
        // When advertising info cannot be read, tracking counts as limited and the ID is null, so
        // no advertising ID is stored or sent.
        val isLimitAdTracking = advertisingInfo?.isLimitAdTrackingEnabled ?: true
        val advertisingId = advertisingInfo?.id
        // An empty string stands in for a failed scope ID lookup.
        val scopeId = getLocalScopeId()

        // Example: nothing stored yet reads as false, so a current value of true gives a change of
        // true.
        val isLimitAdTrackingChanged = isLimitAdTrackingChanged(isLimitAdTracking)
        val isAdIdChanged = isAdIdChanged(isLimitAdTracking, advertisingId)
        val isScopeIdChanged = isScopeIdChanged(scopeId)

        val shouldUserBeUpdatedInAnalytics = isLimitAdTrackingChanged || isAdIdChanged || isScopeIdChanged
        return if (shouldUserBeUpdatedInAnalytics) {
            buildUserIdentity(
                isLimitAdTrackingChanged = isLimitAdTrackingChanged,
                isLimitAdTrackingEnabled = isLimitAdTracking,
                isAdIdChanged = isAdIdChanged,
                advertisingId = advertisingId,
                isScopeIdChanged = isScopeIdChanged,
                scopeId = scopeId
            )
        } else {
            null
        }
    }

    @VisibleForTesting
    fun buildUserIdentity(
        isLimitAdTrackingChanged: Boolean,
        isLimitAdTrackingEnabled: Boolean,
        isAdIdChanged: Boolean,
        advertisingId: String?,
        isScopeIdChanged: Boolean,
        scopeId: String,
    ): GuestFullIdentityDto {

        // The consent entry is always present and grants consent only when tracking is not
        // limited; for example, limited = true gives a grant of false. The external identity list
        // starts empty and is filled below.
        val userIdentity = GuestFullIdentityDto(
            GuestIdentityDto(
                arrayListOf(),
                languageISOCode,
                DefaultLanguage.get()
            ),
            listOf(
                ConsentSummaryDto(
                    adIdConsentId,
                    !isLimitAdTrackingEnabled
                )
            )
        )
        // The ID and flag are stored only when an ID is known. A MAID entry is added only when
        // tracking is not limited, so switching to limited stores the flag but sends no ID.
        if (isLimitAdTrackingChanged || isAdIdChanged) {
            if (advertisingId != null) {
                storeAdvertisingId(advertisingId)
                storeLimitAdTracking(isLimitAdTrackingEnabled)
                if (!isLimitAdTrackingEnabled) {
                    addMaidIdentity(
                        userIdentity,
                        advertisingId
                    )
                }
            }
        }
        // An empty scope ID from a failed lookup differs from an absent stored value, so it is
        // stored and sent like any other value.
        if (isScopeIdChanged) {
            storeScopeId(scopeId)
            addAvidIdentity(
                userIdentity,
                scopeId
            )
        }
        return userIdentity
    }

    @VisibleForTesting
    fun addMaidIdentity(
        guestFullIdentityDto: GuestFullIdentityDto,
        advertisingId: String
    ) {
        // If the identity or its list is null, nothing is added and no error is raised.
        guestFullIdentityDto.guestIdentityDto?.guestExternalIdentitiesList?.add(
            GuestExternalIdentityDto(advertisingId, UserIdentityType.MAID)
        )
    }

    @VisibleForTesting
    fun addAvidIdentity(
        guestFullIdentityDto: GuestFullIdentityDto,
        scopeId: String
    ) {
        guestFullIdentityDto.guestIdentityDto?.guestExternalIdentitiesList?.add(
            GuestExternalIdentityDto(scopeId, UserIdentityType.AVID)
        )
    }

    @VisibleForTesting
    internal fun getAdvertisingInfo(): AdvertisingIdClient.Info? {
        return kotlin.runCatching {
            // Any exception thrown while fetching becomes null.
            AdvertisingIdClient.getAdvertisingIdInfo(context)
        }.getOrNull()
    }

    @VisibleForTesting
    internal fun isAdIdChanged(isLimitAdTrackingEnabled: Boolean, advertisingId: String?): Boolean {
        // Se considera que ha cambiado el ID de publicidad si el tracking de anuncios está habilitado, el advertisingId actual
        // no es nulo y el ID de publicidad almacenado difiere del ID de publicidad actual.
        return !isLimitAdTrackingEnabled && (advertisingId != null && advertisingId != getStoredAdvertisingId())
    }

    @VisibleForTesting
    internal fun isLimitAdTrackingChanged(isLimitAdTrackingEnabled: Boolean): Boolean {
        // An absent stored flag reads as false, so a first run with tracking limited reports a
        // change.
        return isLimitAdTrackingEnabled != getStoredLimitAdTracking()
    }

    @VisibleForTesting
    internal fun isScopeIdChanged(scopeId: String) = scopeId != getStoredScopeId()

    @VisibleForTesting
    internal fun getStoredAdvertisingId(): String? {
        return preferences.getString(advertisingIdKey, null)
    }

    @VisibleForTesting
    internal fun getStoredLimitAdTracking(): Boolean {
        // Only a string equal to "true", ignoring case, reads as true.
        return preferences.getString(limitAdTrackingKey, null)?.toBoolean() ?: false
    }

    @VisibleForTesting
    internal suspend fun getLocalScopeId(): String {
        return runCatching {
            // Suspends until the App Set task completes. Any failure, including a failed task,
            // yields an empty string.
            AppSet.getClient(context).appSetIdInfo.await().id
        }.getOrDefault("")
    }

    @VisibleForTesting
    internal fun getStoredScopeId(): String? {
        return preferences.getString(scopeIdKey, null)
    }

    @VisibleForTesting
    internal fun storeAdvertisingId(value: String?) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so the
        // getters see the new value right away.
        preferences.edit().putString(advertisingIdKey, value).apply()
    }

    @VisibleForTesting
    internal fun storeLimitAdTracking(value: Boolean) {
        preferences.edit().putString(limitAdTrackingKey, value.toString()).apply()
    }

    @VisibleForTesting
    internal fun storeScopeId(value: String) {
        preferences.edit().putString(scopeIdKey, value).apply()
    }
}
