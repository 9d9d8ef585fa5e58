package es.zenvivex.laligatvott.domain.model

import java.io.Serializable

/**
 * The signed-in user or guest. token and authorization are the values the servers take (for a
 * registered user authorization is "Bearer " plus the token; for a guest, the guest token).
 */
data class UserBO(
    var id: String = "",
    var contactEmail: String = "",
    var country: String = "",
    var language: String = "",
    var name: String = "",
    var surname: String = "",
    var avatarUrl: String = "",
    var zip: String = "",
    var city: String = "",
    var token: String = "",
    var authorization: String = "",
    var authInfo: AuthInfoBO? = null,
    var guest: GuestBO = GuestBO(),
    var guestInfo: GuestInfoBO = GuestInfoBO(),
    var isPremiumUser: Boolean = false
) : Serializable
