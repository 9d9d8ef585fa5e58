/*
 * Process-wide holder for the product catalogue and the user's subscriptions, with queries that
 * decide what can be bought. Both lists start as null and are filled by the setters or by invoking
 * the object with the two local data sources. Every query reads whichever lists were stored last,
 * so results change after each load; null products make the product queries return false or empty.
 */
package es.zenvivex.laligatvott.localDataSource.utils

import es.zenvivex.laligatvott.localData.entities.InApp
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.entities.UserSubscription
import kotlinx.coroutines.runBlocking
import es.zenvivex.laligatvott.localDataSource.datasources.ProductDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.UserSubscriptionDataSource
import wi.getProductIds
import wi.getProductSkus
import wi.hasDiscount
import wi.hasItems
import wi.hasTrial
import wi.isActive
import wi.isPending
import wi.nullToEmpty

object SubscriptionsUtils {
    @get:JvmName("products")
    var products: List<Product>? = null
    @get:JvmName("userSubscriptions")
    var userSubscriptions: List<UserSubscription>? = null

    fun getProducts(): List<Product>? = products

    fun getUserSubscriptions(): List<UserSubscription>? = userSubscriptions

    fun setProductsData(products: List<Product>?) {
        this.products = products
    }

    fun setSubscriptionsData(userSubscriptions: List<UserSubscription>?) {
        this.userSubscriptions = userSubscriptions
    }

    /**
     * Price of the first charge of the first rate plan of the first product, or an empty string
     * when any step of that chain is missing.
     */
    val defaultPrice: String
        get() = products?.firstOrNull()?.productRatePlans?.firstOrNull()?.productRatePlanCharges?.firstOrNull()?.pricing?.price.orEmpty()

    fun hasTrialProduct(): Boolean = products?.any {
        it.productRatePlans.hasTrial()
    } ?: false

    fun hasDiscountProduct(): Boolean = products?.any {
        it.productRatePlans.hasDiscount()
    } ?: false

    /**
     * Sin suscripción activa basta con que haya productos; con una suscripción activa
     * se necesita un producto con descuento o de prueba, según las suscripciones del usuario.
     */
    fun hasPurchasableProduct() = hasProducts()
            && if (hasActiveUserSubscription()) {
                // hasProducts is checked first, so when there are no products neither branch is
                // evaluated and the result is false.
                if (userSubscriptions?.hasItems() == true) hasDiscountProduct()
                else hasTrialProduct()
            } else true

    /**
     * Collects the inApps of every product into one list, keeping only entries whose store is
     * exactly "google", in product order and then inApp order.
     */
    fun getGoogleInApps(): List<InApp> = ArrayList<InApp>().apply {
        products?.forEach { product ->
            addAll(ArrayList<InApp>().apply {
                product.inApps.forEach { inApp ->
                    if (inApp.store == "google") {
                        add(inApp)
                    }
                }
            })
        }
    }

    fun getProductIds() = products?.getProductIds() ?: emptyList()
    fun getProductSkus() = products?.getProductSkus() ?: emptyList()

    fun hasActiveUserSubscription(): Boolean = userSubscriptions.nullToEmpty().any { it.isActive() }

    fun hasPendingUserSubscription(): Boolean = userSubscriptions.nullToEmpty().any { it.isPending() }

    /**
     * The is-check also rejects null, so both a null list and an empty list give false.
     */
    fun hasProducts() = products is Collection<Product> && products?.isNotEmpty() == true

    fun hasUserSubscriptions(): Boolean = userSubscriptions.nullToEmpty().isNotEmpty()

    operator fun invoke(
        productLocalDataSource: ProductDataSource,
        userSubscriptionLocalDataSource: UserSubscriptionDataSource,
    ): SubscriptionsUtils = apply {
        // runBlocking blocks the calling thread until products and then subscriptions are fetched;
        // the object itself is returned so calls can be chained.
        runBlocking {
            products = productLocalDataSource.fetchProducts()
            userSubscriptions = userSubscriptionLocalDataSource.fetchUserSubscriptions()
        }
    }
}
