/*
 * Holds the optional preferredTeam value of a user's metadata, mapped for both Gson and kotlinx
 * serialization.
 */
package com.talrebex.models.data.appcms.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class MetaData(
    @SerializedName("preferredTeam") @Expose var preferredTeam: String? = null
)
