package com.talrebex.models.data.appcms.api.epg

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element

/**
 * Every field is optional, url included, so a channel without a url child still parses.
 */
data class Channel(
    @field:Attribute(name = "id", required = false) var id: String? = null,
    @field:Element(name = "display-name", required = false) var displayName: DisplayName? = null,
    @field:Element(name = "url", required = false) var url: String? = null
)
