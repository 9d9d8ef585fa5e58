package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The stream session (SSM) token; a single row under id 1. */
@Entity
data class SessionTokenEntity(
    @PrimaryKey var id: Int = 1,
    var sessionToken: String = ""
)
