/*
 * Binds only attributes: src, width and height, each a nullable string, so sizes stay unparsed
 * text.
 */
package com.talrebex.models.data.appcms.api.epg

import org.simpleframework.xml.Attribute

data class Icon(
    @field:Attribute(name = "src", required = false) var src: String? = null,
    @field:Attribute(name = "width", required = false) var width: String? = null,
    @field:Attribute(name = "height", required = false) var height: String? = null
)
