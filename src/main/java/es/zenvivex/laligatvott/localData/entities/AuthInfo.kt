/*
 * Serializable holder for a session's token strings, all empty by default.
 */
package es.zenvivex.laligatvott.localData.entities

import java.io.Serializable

data class AuthInfo(
    var token: String = "",
    var refreshToken: String = "",
    var accessToken: String = "",
    var cToken: String = ""
) : Serializable
