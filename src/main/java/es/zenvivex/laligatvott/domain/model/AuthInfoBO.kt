package es.zenvivex.laligatvott.domain.model

import java.io.Serializable

/** OAuth tokens of a registered user, plus the c-token of the subscription service. */
data class AuthInfoBO(
    var token: String = "",
    var refreshToken: String = "",
    var accessToken: String = "",
    var cToken: String = ""
) : Serializable
