package entity

import java.io.Serializable

/** A team the user may mark as favourite. */
data class Team(
    val id: String = "",
    val name: String = "",
    val shortName: String = "",
    val logoUrl: String = "",
    val competitionId: String = ""
) : Serializable {
    /** Picked in the team selector; not part of the team's identity. */
    @Transient
    var selected: Boolean = false
}
