/*
 * Extensions on UserBO. Guest status depends only on the authorization prefix, and isGuestUser and
 * isRegisteredUser both derive from isGuest.
 */
package extensions

import es.zenvivex.laligatvott.domain.model.UserBO

/** A registered user's authorization is "Bearer " plus the OAuth token; a guest's is the guest token. */
fun UserBO.isGuest(): Boolean = !authorization.startsWith("Bearer ")

fun UserBO.isGuestUser(): Boolean = isGuest()

fun UserBO.isRegisteredUser(): Boolean = !isGuest()

fun UserBO.copyWith(country: String = this.country): UserBO = copy(country = country)

fun Any?.isNotNull(): Boolean = this != null
