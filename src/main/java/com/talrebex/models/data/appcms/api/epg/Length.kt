package com.talrebex.models.data.appcms.api.epg

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Text

/**
 * The property lang holds the units attribute, not a language code.
 */
data class Length(
    @field:Attribute(name = "units", required = false) var lang: String? = null,
    @field:Text(required = false) var text: String? = null
)
