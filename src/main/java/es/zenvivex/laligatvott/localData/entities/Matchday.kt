/*
 * Moshi-parsed matchday; id defaults to -1 and both names to null when absent.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class Matchday(
    var id:Int = -1,
    var name:LocalizedString? = null,
    val longName:LocalizedString? = null
) : Serializable
