package users

import es.zenvivex.laligatvott.domain.model.UserBO
import extensions.isGuest

/** After a log-out only the guest session is left. */
fun UserBO?.isLoggedOut(): Boolean = this == null || isGuest()
