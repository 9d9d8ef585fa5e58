/*
 * Wraps the session token the stream service returns.
 */
package uh

/** The SSM session token; "" when the service gave none. */
data class SessionToken(val sessionToken: String) {
    /**
     * Another name for sessionToken.
     */
    val token: String get() = sessionToken
}
