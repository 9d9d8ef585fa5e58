package entities

import entity.Team
import java.io.Serializable

/** A competition with its teams. */
data class Competition(
    val id: String = "",
    val name: String = "",
    val logoUrl: String = "",
    val teams: List<Team> = emptyList()
) : Serializable
