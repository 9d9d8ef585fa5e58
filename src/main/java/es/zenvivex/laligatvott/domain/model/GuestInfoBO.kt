package es.zenvivex.laligatvott.domain.model

import java.io.Serializable

/** Device details that key a guest's actions. */
data class GuestInfoBO(
    var deviceId: String = "",
    var deviceType: Int = 0,
    var platform: String = "",
    var appVersion: String = ""
) : Serializable
