package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/** A favourite team of the user. */
@Entity
data class FavoriteTeam(
    @PrimaryKey var id: String = "",
    var name: String = "",
    var competitionId: String = ""
) : Serializable
