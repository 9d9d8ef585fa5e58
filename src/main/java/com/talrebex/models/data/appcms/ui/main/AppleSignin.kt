/*
 * Holds the Apple sign-in clientId, and @field: puts the annotations on the backing field that
 * Gson reads.
 */
package com.talrebex.models.data.appcms.ui.main

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AppleSignin(
    @field:Expose @field:SerializedName("clientId") val clientId: String
) : Serializable
