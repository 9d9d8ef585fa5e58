/*
 * Binds element text and its system attribute; absent ones stay null.
 */
package com.talrebex.models.data.appcms.api.epg

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Text

data class EpisodeNum(
    @field:Attribute(name = "system", required = false) var system: String? = null,
    @field:Text(required = false) var text: String? = null
)
