/*
 * Serializable store product entry whose order number defaults to zero.
 */
package es.zenvivex.laligatvott.localData.entities

import java.io.Serializable

data class InApp(
    var productId: String = "",
    var store: String = "",
    var platform: String = "",
    var order: Int = 0
) : Serializable
