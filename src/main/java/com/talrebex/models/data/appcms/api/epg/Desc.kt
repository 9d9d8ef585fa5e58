/*
 * Binds a desc element's text content and lang attribute, leaving absent ones null.
 */
package com.talrebex.models.data.appcms.api.epg

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Text

data class Desc(
    @field:Attribute(name = "lang", required = false) var lang: String? = null,
    @field:Text(required = false) var text: String? = null
)
