/*
 * A sport of the picker that can travel as a Serializable extra; key always equals id.
 */
package model

import java.io.Serializable

/** A sport of the sports picker; key identifies it across the server and local lists. */
data class SportItem(
    val id: String = "",
    val name: String = "",
    val logoUrl: String = "",
    var isFavorite: Boolean = false
) : Serializable {
    val key: String get() = id
}
