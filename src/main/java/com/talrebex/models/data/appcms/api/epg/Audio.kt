/*
 * Binds an audio element's optional present and stereo children as raw strings.
 */
package com.talrebex.models.data.appcms.api.epg

import org.simpleframework.xml.Element

data class Audio(
    @field:Element(name = "present", required = false) var present: String? = null,
    @field:Element(name = "stereo", required = false) var stereo: String? = null
)
