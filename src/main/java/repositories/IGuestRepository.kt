/*
 * Declares the guest session's lifecycle: creating a guest from an id, reading and storing the
 * guest, and sending its actions and identity checks to the backend. None of the reporting calls
 * returns a value, so their failures show only as thrown errors.
 */
package repositories

import es.zenvivex.laligatvott.domain.model.GuestBO

/** The guest session: its token from the identity service, the stored copy, its actions and identity. */
interface IGuestRepository {
    suspend fun createGuest(guestId: String): GuestBO
    suspend fun getGuest(): GuestBO
    suspend fun insertGuestInDatabase(guestBo: GuestBO)
    suspend fun updateGuestActions(
        guestAuthorization: String,
        guestId: String,
        guestLanguage: String,
        guestCountry: String,
        userActionString: String,
        contextData: String
    )
    suspend fun checkChangesInUserIdentity(authorization: String, guestId: String)
    /** Reports an action of the stored guest, with the device it came from, to the identity service. */
    suspend fun sendGuestAction(
        deviceId: String,
        deviceType: Int,
        platform: String,
        appVersion: String,
        kind: String,
        actionDate: String
    )
}
