/*
 * inAppProduct searches the stored plans for one whose in-app list holds this video's PPV SKU; a
 * null user, no product list or no match gives null. price reads a nested chain, and any missing
 * step gives an empty string.
 */
package inapp

import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import ng.getPpvSku

/** The plan that sells the video's pay-per-view product to the user; null when no plan holds it. */
fun VideoBO.inAppProduct(user: UserBO?): Product? = user?.let {
    SubscriptionsUtils.getProducts()?.firstOrNull { product -> product.inApps.any { it.productId == getPpvSku() } }
}

/** A plan's price: the first charge of its first rate plan; empty when there is none. */
val Product.price: String
    get() = productRatePlans.firstOrNull()?.productRatePlanCharges?.firstOrNull()?.pricing?.price.orEmpty()
