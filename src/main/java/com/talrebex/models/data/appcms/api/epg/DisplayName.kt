/*
 * Channel's display-name element binds here: text content plus optional lang attribute.
 */
package com.talrebex.models.data.appcms.api.epg

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Text

data class DisplayName(
    @field:Attribute(name = "lang", required = false) var lang: String? = null,
    @field:Text(required = false) var text: String? = null
)
