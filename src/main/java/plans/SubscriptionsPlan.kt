package plans

import es.zenvivex.laligatvott.localData.entities.Product

/** The plans on offer and the one shown as recommended (-1: none). */
data class SubscriptionsPlan(val products: List<Product>, val selectedIndex: Int = -1)

/** The first plan is the recommended one. */
fun toSubscriptionsPlan(products: List<Product>) =
    SubscriptionsPlan(products, if (products.isEmpty()) -1 else 0)
