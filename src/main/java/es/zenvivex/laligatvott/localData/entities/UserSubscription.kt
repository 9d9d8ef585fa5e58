package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/** A product the user has purchased, with its store status. */
@Entity
data class UserSubscription(
    @PrimaryKey var id: String = "",
    var productId: String = "",
    var status: String = ""
) : Serializable
