/*
 * Checks a guest's id, token and token expiry against the device clock; it holds no state.
 */
package es.zenvivex.laligatvott.domain.validator

import es.zenvivex.laligatvott.domain.model.GuestBO

object GuestValidator {

    /** A guest with an id and a token that has not expired (expiresOn in epoch milliseconds). */
    fun isValid(guest: GuestBO): Boolean =
        guest.guestId.isNotEmpty() && guest.guestToken.isNotEmpty() &&
            guest.guestTokenExpiresOn > System.currentTimeMillis()
}
