/*
 * Manages the guest identity: it gets a guest token from the remote source, registers a guest id
 * when none is given, keeps the guest inside the locally stored user, and sends guest actions and
 * identity changes back to the remote source. Local reads and writes go through
 * userLocalDataSource. Every remote update goes through guestDataSource.updateGuest, using a token
 * and guest id that either the caller supplies or, in sendGuestAction, that getGuest reads from
 * storage. createGuest does not store its result; insertGuestInDatabase does that, and only after
 * it can getGuest return that guest.
 */
package es.zenvivex.laligatvott.data.repository

import androidx.annotation.VisibleForTesting
import es.zenvivex.laligatvott.data.utils.UserIdentityUtils
import es.zenvivex.laligatvott.domain.model.GuestBO
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.remotedata.dataSources.IGuestDataSource
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestFullIdentityDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestIdentityDto
import es.zenvivex.laligatvott.remotedata.dto.guest.UserActionIdentityDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import es.zenvivex.laligatvott.localDataSource.datasources.UserLocalDataSource
import mappers.toBO
import mappers.toEntity
import repositories.IGuestRepository
import utils.DefaultLanguage
import utils.GoogleUtils

class GuestRepository(
    private val userLocalDataSource: UserLocalDataSource,
    private val guestDataSource: IGuestDataSource,
    private val googleUtils: GoogleUtils,
    private val userIdentityUtils: UserIdentityUtils,
    private val languageISOCode: String
) : IGuestRepository {

    /**
     * A fresh token is requested on every call. A non-empty guestId is kept as it is, while an
     * empty one starts registration through getGuestId, which yields "" if that call fails. A null
     * token becomes "" and a null expiry becomes 0L.
     */
    override suspend fun createGuest(guestId: String): GuestBO {
        val guestTokenDto = guestDataSource.guestToken()
        val guestTokenIdDto =
            guestId.ifEmpty { getGuestId(guestToken = guestTokenDto.token ?: "") }

        return GuestBO(
            guestId = guestTokenIdDto,
            guestToken = guestTokenDto.token ?: "",
            guestTokenExpiresOn = guestTokenDto.expiresOn ?: 0L
        )
    }

    /**
     * Falls back to a default GuestBO when no user is stored or the stored user has no guest.
     */
    override suspend fun getGuest(): GuestBO {
        return userLocalDataSource.getUser()?.guest?.toBO()
            ?: GuestBO()
    }

    override suspend fun insertGuestInDatabase(guestBo: GuestBO) {
        // Read-modify-write on the IO dispatcher: only the guest field of the stored user is
        // replaced, so other user data is kept. When no user is stored, a new User is created and
        // saved.
        withContext(Dispatchers.IO) {
            val user = userLocalDataSource.getUser() ?: User()
            user.guest = guestBo.toEntity()
            userLocalDataSource.saveUser(user)
        }
    }

    override suspend fun updateGuestActions(
        guestAuthorization: String,
        guestId: String,
        guestLanguage: String,
        guestCountry: String,
        userActionString: String,
        contextData: String
    ) {
        // Exactly one action is sent, together with the language and country identity, using the
        // token and guest id the caller passes.
        val actionDto = UserActionIdentityDto(
            actionId = userActionString,
            contextData = contextData
        )

        val guestIdentityDto = GuestIdentityDto(
            language = guestLanguage,
            country = guestCountry
        )

        val guestDto = GuestFullIdentityDto(
            guestIdentityDto = guestIdentityDto,
            userActionsDtoList = listOf(actionDto)
        )

        guestDataSource.updateGuest(
            token = guestAuthorization,
            guestId = guestId,
            guest = guestDto
        )
    }

    override suspend fun sendGuestAction(
        deviceId: String,
        deviceType: Int,
        platform: String,
        appVersion: String,
        kind: String,
        actionDate: String
    ) {
        // The device details and the date travel as the action's context data.
        val contextData = JSONObject().put("deviceId", deviceId).put("deviceType", deviceType)
            .put("platform", platform).put("appVersion", appVersion).put("actionDate", actionDate)
        // Token and id come from storage, so when no guest was saved the default GuestBO values
        // are used.
        val guest = getGuest()
        // The identity part is null here, so the request carries only the single action.
        updateGuest(
            guest.guestToken,
            guest.guestId,
            GuestFullIdentityDto(null, userActionsDtoList = listOf(UserActionIdentityDto(kind, contextData.toString())))
        )
    }

    /**
     * Language comes from the constructor's languageISOCode and country from
     * DefaultLanguage.isoCode. No user actions are set, which leaves that list to
     * GuestFullIdentityDto's default.
     */
    private fun createDefaultGuestIdentity(): GuestFullIdentityDto {
        val guestIdentityDto = GuestIdentityDto(
            language = languageISOCode,
            country = DefaultLanguage.isoCode
        )
        return GuestFullIdentityDto(guestIdentityDto = guestIdentityDto)
    }

    @VisibleForTesting
    suspend fun getGuestId(guestToken: String): String {
        // Any Throwable from registration is caught and turned into an empty id, so createGuest
        // does not fail at this step.
        return try {
            guestDataSource.createGuest(guestToken, createDefaultGuestIdentity())
        } catch (ex: Throwable) {
            ""
        }
    }

    @VisibleForTesting
    suspend fun updateGuest(
        authorization: String,
        guestId: String,
        guestFullIdentityDto: GuestFullIdentityDto
    ) {
        guestDataSource.updateGuest(
            token = authorization,
            guestId = guestId,
            guest = guestFullIdentityDto
        )
    }

    override suspend fun checkChangesInUserIdentity(authorization: String, guestId: String) {
        // Nothing is sent while googleUtils reports itself unavailable. Otherwise an update goes
        // out only when checkChangesInValues returns a non-null identity.
        if (!googleUtils.isAvailable()) {
            return
        }
        userIdentityUtils.checkChangesInValues()?.let { guestFullIdentity ->
            updateGuest(authorization, guestId, guestFullIdentity)
        }
    }
}
