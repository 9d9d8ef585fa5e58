/*
 * Room entity for a user, keyed by entityKeyUser, which defaults to 1, holding profile fields,
 * optional AuthInfo and a Guest. The token helpers pick guest or signed-in credentials by whether
 * authInfo carries a token.
 */
package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import java.io.Serializable

@Entity
data class User(
    @PrimaryKey var entityKeyUser: Long = 1,
    var idUser: String,
    var contactEmail: String,
    var country: String,
    var language: String,
    var name: String,
    var surname: String,
    var avatarUrl: String,
    var zip: String,
    var city: String,
    var authInfo: AuthInfo? = null,
    var guest: Guest = Guest()
    ):Serializable{

    /**
     * Room skips this constructor, and it builds a user with empty fields and no authInfo.
     */
    @Ignore
    constructor() : this(1, "", "", "", "", "", "", "", "", "", null, Guest())

    fun getToken():String{
        return if (isGuest()) guest.sessionToken else authInfo?.token ?: ""
    }

    fun getAuthorizationToken(): String {
        // Guests send guest.token unchanged, while signed-in users get a Bearer prefix on
        // authInfo.token.
        return if(isGuest()) getGuestToken() else "Bearer ${getToken()}"
    }

    fun getRefreshToken():String{
        return authInfo?.refreshToken ?: ""
    }

    fun getGuestToken(): String {
        return guest.token
    }

    fun getGuestKey(): String {
        return guest.key
    }

    fun isGuest(): Boolean {
        // A null authInfo, a null token or an empty token each make the user a guest.
        return authInfo?.token.isNullOrEmpty()
    }
}
