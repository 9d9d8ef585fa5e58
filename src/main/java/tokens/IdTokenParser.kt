package tokens

import es.zenvivex.laligatvott.remotedata.enums.LoginNetworks
import org.json.JSONObject
import java.util.Base64

/**
 * Reads the sign-in's id token (a JWT; the signature is not checked here): the network the user
 * signed in with (claim idp) and whether the sign-in created the account (claim newUser). A
 * missing or unreadable token gives nothing.
 */
class IdTokenParser(private val idToken: String?) {

    fun parse(claims: (LoginNetworks, Boolean) -> Unit) {
        val payload = idToken?.split(".")?.getOrNull(1) ?: return
        val json = runCatching { JSONObject(String(Base64.getUrlDecoder().decode(payload.trimEnd('=')))) }.getOrNull() ?: return
        val network = LoginNetworks.values().firstOrNull { it.networkName == json.optString("idp") } ?: LoginNetworks.UNKNOW
        claims(network, json.optBoolean("newUser"))
    }

    fun fetch(claims: (LoginNetworks, Boolean) -> Unit) = parse(claims)
}
