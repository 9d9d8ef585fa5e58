package es.zenvivex.laligatvott.domain.model

/** A store product that can be bought in the app, by its store id. */
data class InAppBO(val productId: String)
