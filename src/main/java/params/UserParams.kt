package params

import es.zenvivex.laligatvott.domain.model.UserBO
import java.io.File

/** A user action to report; user is the stored user when null. */
data class UserActionBO(
    val kind: String,
    val duration: Long = 0,
    val actionDate: String = "",
    val user: UserBO? = null
) {
    /** The view models' form; the client id and context aren't part of what is sent. */
    constructor(clientId: String, user: UserBO?, kind: String, contextData: String) : this(kind, user = user)
}

/** A registered user's action as sent to the DSP. */
data class UserActionRequest(
    val kind: String,
    val duration: Long,
    val actionDate: String
)

/** Profile data to save, with an optional new avatar file. */
data class UpdateUserDataInput(val user: UserBO, val file: File? = null)

/** OAuth authorization code from the sign-in page. */
data class CodeFlowParams(val code: String, val clientId: String, val redirectUri: String)
