package es.zenvivex.laligatvott.localData.entities

import java.io.Serializable

/** An ad targeting tag, e.g. type "TEAM" with the team's value. */
data class AdTag(var type: String = "", var value: String = "") : Serializable
