/*
 * Turns products into the string list kept in preferences by delegating to getProductSkus.
 */
package converters

import es.zenvivex.laligatvott.localData.entities.Product
import wi.getProductSkus

object ProductPreferenceMapper {
    /** What the preferences keep of the products: their store SKUs. */
    fun toPreferences(products: List<Product>): List<String> = products.getProductSkus()
}
