/*
 * Serializable price holder; price is nullable and null by default.
 */
package es.zenvivex.laligatvott.localData.entities

import java.io.Serializable

data class Pricing(var price: String? = null) : Serializable
