/*
 * Models a user profile whose metadata key nests a MetaData object.
 */
package com.talrebex.models.data.appcms.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Profile(
    @SerializedName("contentFilterId") @Expose var contentFilterId: String? = "",
    @SerializedName("metadata") @Expose var metadata: MetaData? = null
)
