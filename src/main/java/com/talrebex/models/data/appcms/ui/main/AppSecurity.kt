/*
 * Maps the JSON flag playIntegrityEnabled onto the Boolean isPlayIntegrity in a Serializable
 * holder.
 */
package com.talrebex.models.data.appcms.ui.main

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AppSecurity(

    @Expose @SerializedName("playIntegrityEnabled")
    val isPlayIntegrity: Boolean,
) : Serializable
