/*
 * Parses a c-token only to see whether it can be read, logging any failure instead of passing it
 * on.
 */
package auth

import logging.ExceptionLogger
import tokens.CTokenBuilder

/** Checks a fetched c-token: one that cannot be read is logged (the caller keeps it as it is). */
class CTokenHandler(private val cToken: String) {

    fun handle() {
        // An empty token is neither built nor logged.
        if (cToken.isEmpty()) return
        try {
            CTokenBuilder(cToken).build()
        } catch (th: Throwable) {
            ExceptionLogger.log(th)
        }
    }
}
