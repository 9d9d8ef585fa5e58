package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/** A favourite sport of the user. */
@Entity
data class Sport(
    @PrimaryKey var id: String = "",
    var name: String = ""
) : Serializable
