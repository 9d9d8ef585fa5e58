/*
 * Holds the ad-tracking flags and the OMID partner name and version read from JSON, and is
 * Serializable so it can be passed by Java serialization.
 */
package com.talrebex.models.data.appcms.ui.main

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CSAITracking (
        @field:Expose @field:SerializedName("enablePalSDK")
        val enablePalSDK: Boolean,
        @field:Expose @field:SerializedName("enableCSAITracking")
        val enableCSAITracking: Boolean,
        @field:Expose @field:SerializedName("enableWTA")
        val enableWTA: Boolean,
        @field:Expose @field:SerializedName("enableOmSdk")
        val enableOmSdk: Boolean,
        @field:Expose @field:SerializedName("omidPartnerVersion")
        @get:JvmName("getOmidPartnerVersion")
        val omidPartnerVersion: String,
        @field:Expose @field:SerializedName("omidPartnerName")
        @get:JvmName("getOmidPartnerName")
        val omidPartnerName: String
) : Serializable
