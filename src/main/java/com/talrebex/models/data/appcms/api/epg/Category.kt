/*
 * Binds an element's text and optional lang attribute; missing parts stay null.
 */
package com.talrebex.models.data.appcms.api.epg

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Text

data class Category(
    @field:Attribute(name = "lang", required = false) var lang: String? = null,
    @field:Text(required = false) var text: String? = null
)
