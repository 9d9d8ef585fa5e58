/*
 * Serializable guest session data; expiresOn defaults to zero and the strings default to empty.
 */
package es.zenvivex.laligatvott.localData.entities

import java.io.Serializable

data class Guest(
    var token: String = "",
    var guestId: String = "",
    var expiresOn: Long = 0,
    var sessionToken: String = "",
    var key: String = ""
) : Serializable
