/*
 * Reads c-token claims. jwtClaims base64url-decodes the token's second part into a JSONObject, and
 * build takes isu and the productsPurchased array from it. isEnabled ties use of the token to the
 * build setting and a non-empty token.
 */
package tokens

import org.json.JSONObject
import settings.AppSettings
import java.util.Base64

/** Claims of the subscription service's c-token: isu and the purchased products. */
class CToken(val isu: String, val productsPurchased: List<String>)

/**
 * Reads the claims of a c-token, a JWT (header.payload.signature, each part base64url); the
 * signature is not checked here. No token reads as no claims.
 */
class CTokenBuilder(private val token: String) {
    /** C-tokens are in use when the build enables them and a token is given. */
    fun isEnabled(): Boolean = AppSettings.isCTokenEnabled() && token.isNotEmpty()

    /** Playing with a c-token needs a playback session. */
    fun requiresSession(): Boolean = isEnabled()

    /**
     * Missing claims read as empty: optString gives an empty isu, and a missing array gives an
     * empty list.
     */
    fun build(): CToken {
        val claims = jwtClaims(token)
        val products = claims.optJSONArray("productsPurchased")
        return CToken(
            isu = claims.optString("isu"),
            productsPurchased = (0 until (products?.length() ?: 0)).map { products!!.getString(it) }
        )
    }
}

/** The claims of a JWT (its payload part, base64url); an empty payload reads as no claims. */
fun jwtClaims(token: String): JSONObject {
    // A token with no dot yields an empty payload, which decodes to an empty string and reads as
    // "{}". A payload that is not valid base64 or JSON throws.
    val payload = token.split(".").getOrNull(1).orEmpty()
    return JSONObject(String(Base64.getUrlDecoder().decode(payload.trimEnd('='))).ifEmpty { "{}" })
}
