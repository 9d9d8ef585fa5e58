/*
 * Wraps an optional list of resolution entries taken from the downloadQualityData key, and the
 * list is null when that key is absent.
 */
package com.talrebex.models.data.appcms.ui.main

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DownloadQuality(
    @Expose
    @SerializedName("downloadQualityData")
    val DownloadQualityData: List<DownloadQualityData>? = null

) : Serializable
