package uh

/** A category (team or competition) of the user's subscription; its id fills the routes' {categoryId}. */
data class MyChannelCategory(val id: String)
