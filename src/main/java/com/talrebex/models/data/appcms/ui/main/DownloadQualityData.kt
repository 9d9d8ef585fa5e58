/*
 * Pairs a resolutionKey with its resolutionValue. Both default to null, which gives Gson a
 * no-argument constructor to use.
 */
package com.talrebex.models.data.appcms.ui.main

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DownloadQualityData(
    @Expose
    @SerializedName("resolutionValue")
    val resolutionValue: String?=null,

    @Expose
    @SerializedName("resolutionKey")
    val resolutionKey: String?=null
) : Serializable
