package com.talrebex.models.data.appcms.api.epg

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element

/**
 * Unlike the other fields, url lacks required=false, so SimpleXML treats it as required.
 */
data class Channel(
    @field:Attribute(name = "id", required = false) var id: String? = null,
    @field:Element(name = "display-name", required = false) var displayName: DisplayName? = null,
    @field:Element var url: String? = null
)
