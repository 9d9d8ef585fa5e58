/*
 * Two section kinds, left to Moshi's standard enum adapter, which matches JSON strings to constant
 * names.
 */
package es.zenvivex.laligatvott.remotedata.enums

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class SectionTypeDTO {

    PPV,

    SUBSCRIPTION

}
