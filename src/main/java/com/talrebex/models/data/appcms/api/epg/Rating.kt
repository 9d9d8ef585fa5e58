/*
 * System binds from an attribute but value from a child element; both may be missing.
 */
package com.talrebex.models.data.appcms.api.epg

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element

data class Rating(
    @field:Attribute(name = "system", required = false) var system: String? = null,
    @field:Element(name = "value", required = false) var value: String? = null
)
