package merge

import es.zenvivex.laligatvott.domain.model.GuestBO
import es.zenvivex.laligatvott.domain.model.UserBO

/** The DSP copy of a user with the session values of the local one. */
fun UserBO.merger(token: String, guest: GuestBO, authorization: String): UserBO =
    copy(token = token, guest = guest, authorization = authorization)
