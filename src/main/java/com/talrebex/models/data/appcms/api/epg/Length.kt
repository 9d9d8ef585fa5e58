package com.talrebex.models.data.appcms.api.epg

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Text

/**
 * text holds the length; units holds the attribute naming its units.
 */
data class Length(
    @field:Attribute(name = "units", required = false) var units: String? = null,
    @field:Text(required = false) var text: String? = null
)
