/*
 * Holds content-filter settings read from JSON: noOfVisits, icon, several on/off flags and the
 * list of filter options.
 */
package com.talrebex.models.data.appcms.ui.main

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson puts requireFilterSelection into isShowSkip. The empty filterOptions default applies only
 * when Kotlin code builds this class, because Gson creates it without calling this constructor.
 */
data class ContentFilter(
    @Expose
    @SerializedName("noOfVisits")
    val noOfVisits: Int?,

    @Expose
    @SerializedName("hideFilterIconFromApps")
    val isHideFilterIconFromApps: Boolean,

    @Expose
    @SerializedName("enable")
    val isEnabled: Boolean,

    @Expose
    @SerializedName("filterSelection")
    val isFilterSelection: Boolean,

    @Expose
    @SerializedName("requireFilterSelection")
    val isShowSkip: Boolean,

    @Expose
    @SerializedName("icon")
    val icon: String,

    @Expose
    @SerializedName("filterOptions")
    val filterOptions: MutableList<FilterOptions> = arrayListOf()
) : Serializable
