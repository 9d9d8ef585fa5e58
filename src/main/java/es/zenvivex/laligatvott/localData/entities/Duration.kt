/*
 * Serializable start and end date pair; both default to the moment of construction.
 */
package es.zenvivex.laligatvott.localData.entities

import java.io.Serializable
import java.util.Date

data class Duration(
    var start: Date = Date(),
    var end: Date = Date()
) : Serializable
