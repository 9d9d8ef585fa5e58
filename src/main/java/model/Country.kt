package model

/** A country of the country picker; isSelected marks the one pinned first as the current one. */
data class Country(
    val code: String,
    val name: String,
    var isSelected: Boolean = false
)
