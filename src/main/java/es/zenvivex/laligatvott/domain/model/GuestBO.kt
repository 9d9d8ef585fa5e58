/*
 * A mutable, serializable data class: guestTokenExpiresOn defaults to 0 and the strings default to
 * empty. id and token are getters, so they are not part of equals or copy.
 */
package es.zenvivex.laligatvott.domain.model

import java.io.Serializable

/**
 * The guest session: id and token from the identity service, the session token and the device
 * key. id and token read the same values as guestId and guestToken.
 */
data class GuestBO(
    var guestId: String = "",
    var guestToken: String = "",
    var guestTokenExpiresOn: Long = 0,
    var sessionToken: String = "",
    var guestKey: String = "",
    var code: String = "",
    var email: String = "",
    var name: String = ""
) : Serializable {
    val id: String get() = guestId
    val token: String get() = guestToken
}
