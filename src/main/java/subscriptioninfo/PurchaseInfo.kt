package subscriptioninfo

import android.net.Uri
import es.zenvivex.laligatvott.common.subscriptions.PaymentProvider
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.entities.UserSubscription
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils

/**
 * The user's first subscription and the product it is for. The store is the one whose in-app id
 * the subscription names; any other is a web subscription.
 */
class PurchaseInfo(subscriptions: List<UserSubscription>) {

    private val subscription: UserSubscription = subscriptions.first()

    private val product: Product? =
        SubscriptionsUtils.products?.firstOrNull { product ->
            product.id == subscription.productId || product.inApps.any { it.productId == subscription.productId }
        }

    val provider: PaymentProvider
        get() = when (product?.inApps?.firstOrNull { it.productId == subscription.productId }?.store) {
            "google" -> PaymentProvider.Google
            "apple" -> PaymentProvider.Apple
            else -> PaymentProvider.Web
        }

    val logoUrl: String
        get() = product?.logoUrl.orEmpty()

    /** The subscription record carries no expiry date. */
    val expirationDate: String
        get() = ""

    /** Google Play's page for managing this subscription of the app. */
    fun getStoreUri(packageName: String): Uri =
        Uri.parse("https://play.google.com/store/account/subscriptions?sku=${subscription.productId}&package=$packageName")
}
