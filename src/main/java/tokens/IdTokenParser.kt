/*
 * Decodes the id token's claims with jwtClaims and passes the network and the newUser flag to the
 * callback. The callback is not called when the token is null, has no payload part or fails to
 * decode.
 */
package tokens

import es.zenvivex.laligatvott.remotedata.enums.LoginNetworks

/**
 * Reads the sign-in's id token (a JWT; the signature is not checked here): the network the user
 * signed in with (claim idp) and whether the sign-in created the account (claim newUser). A
 * missing or unreadable token gives nothing.
 */
class IdTokenParser(private val idToken: String?) {

    fun parse(claims: (LoginNetworks, Boolean) -> Unit) {
        if (idToken?.split(".")?.getOrNull(1).isNullOrEmpty()) return
        val json = runCatching { jwtClaims(idToken!!) }.getOrNull() ?: return
        // An absent or unmatched idp maps to UNKNOW, and an absent newUser reads as false.
        val network = LoginNetworks.values().firstOrNull { it.networkName == json.optString("idp") } ?: LoginNetworks.UNKNOW
        claims(network, json.optBoolean("newUser"))
    }

    fun fetch(claims: (LoginNetworks, Boolean) -> Unit) = parse(claims)
}
