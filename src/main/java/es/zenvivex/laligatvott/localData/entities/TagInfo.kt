/*
 * Serializable tag carrying only a localized name, which has no default.
 */
package es.zenvivex.laligatvott.localData.entities

import java.io.Serializable

data class TagInfo(var name: LocalizedString) : Serializable
