/*
 * Wraps one nullable preferredTeam string, which stays null when the JSON key is missing.
 */
package com.talrebex.models.data.appcms.ui.authentication

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TeamPreferences(
    @Expose @SerializedName("preferredTeam")
    var preferredTeam:String? = null,
)
