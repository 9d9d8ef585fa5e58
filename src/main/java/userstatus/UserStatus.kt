package userstatus

import es.zenvivex.laligatvott.domain.model.UserBO

/** A stored user whose session isn't set up: no credentials to call the services with yet. */
fun UserBO.isPending(): Boolean = authorization.isEmpty()

/** A user without a session has to go through onboarding (and sign-in) again. */
fun UserBO.needsOnboarding(): Boolean = isPending()
