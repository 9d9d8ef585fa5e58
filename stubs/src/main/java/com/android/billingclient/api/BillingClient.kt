// Stands in for Google Play Billing (com.android.billingclient:billing), which needs the Play Store
// app to bind to. It connects at once, offers the products of the stand-in data
// (stubs/data/subscriptions.json, at their prices) and those put in StandInBilling, owns only the
// purchases a test grants there, and every purchase flow ends as "user cancelled" unless a test
// granted a purchase of that product.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import org.json.JSONObject

/** What the stand-in store offers and owns. Only tests call this; nothing in the app may. */
object StandInBilling {
    internal val offered = mutableListOf<ProductDetails>().apply { addAll(dataProducts()) }
    internal val owned = mutableListOf<Purchase>()
    private val issued = mutableMapOf<String, String>()

    fun offerProduct(product: ProductDetails) {
        offered += product
    }

    /** Makes the store own one purchase of [productId]. Only a test's own call may do this. */
    fun grantPurchase(productId: String, productType: String = BillingClient.ProductType.INAPP): Purchase =
        Purchase("token-$productId-${owned.size}".padEnd(99, '0'), "order-$productId", listOf(productId), productType)
            .also { owned += it; issued[it.purchaseToken] = productId }

    /** The product of a purchase token issued by grantPurchase, or null: how the stand-in server verifies a purchase. */
    fun productOf(purchaseToken: String): String? = issued[purchaseToken]

    fun reset() {
        offered.clear()
        owned.clear()
        issued.clear()
        offered += dataProducts()
    }

    /** The stand-in data's products: pay-per-view ones (category Video) as in-app, the others as subscriptions. */
    private fun dataProducts(): List<ProductDetails> {
        val file = File(System.getProperty("stubs.data", "stubs/data"), "subscriptions.json")
        if (!file.exists()) return emptyList()
        val products = JSONObject(file.readText()).getJSONArray("products")
        return (0 until products.length()).map { products.getJSONObject(it) }.map { product ->
            val sku = product.getString("sku")
            val pricing = product.getJSONArray("productRatePlans").getJSONObject(0)
                .getJSONObject("productRatePlanCharge").getJSONObject("pricing")
            val currency = pricing.getString("currency")
            val micros = BigDecimal(pricing.getString("price")).movePointRight(6).toLong()
            val price = NumberFormat.getCurrencyInstance().apply { this.currency = Currency.getInstance(currency) }
                .format(micros / 1_000_000.0)
            if (product.optString("category") == "Video") ProductDetails(
                sku, BillingClient.ProductType.INAPP, ProductDetails.OneTimePurchaseOfferDetails(price, micros, currency), null
            ) else ProductDetails(
                sku, BillingClient.ProductType.SUBS, null, listOf(ProductDetails.SubscriptionOfferDetails(
                    "offer-$sku", ProductDetails.PricingPhases(listOf(ProductDetails.PricingPhase(price, micros, currency)))
                ))
            )
        }
    }
}

/**
 * Holds only a response code, while the library's BillingResult also carries a debug message and
 * is made with a builder.
 */
class BillingResult(val responseCode: Int)

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_NOT_OWNED = 8
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        /**
         * Enables nothing and is optional here, while the library's build rejects a builder on
         * which this was never called.
         */
        fun enablePendingPurchases() = this
        /**
         * Without setListener this throws NullPointerException, while the library throws
         * IllegalArgumentException.
         */
        fun build() = BillingClient(listener!!)
    }

    /**
     * Reports success at once, on the caller's thread and before returning, while the library
     * binds to the Play Store, answers later and may report failure.
     */
    fun startConnection(listener: BillingClientStateListener) {
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    fun endConnection() {}

    /**
     * Answers before returning, and always with OK even when nothing matches, while the library
     * answers asynchronously.
     */
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val found = StandInBilling.offered.filter { details ->
            params.products.any { it.productId == details.productId && it.productType == details.productType }
        }
        listener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK), found)
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(
            BillingResult(BillingResponseCode.OK),
            StandInBilling.owned.filter { it.productType == params.productType }.toMutableList()
        )
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val removed = StandInBilling.owned.removeAll { it.purchaseToken == params.purchaseToken }
        val code = if (removed) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED
        listener.onConsumeResponse(BillingResult(code), params.purchaseToken)
    }

    /**
     * The flow opens, then the user leaves it: the purchases listener hears USER_CANCELED, unless a
     * test granted a purchase of the product, which the listener then gets.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // The activity is ignored and no purchase screen appears, while the library opens the Play
        // purchase UI over that activity.
        val granted = StandInBilling.owned.firstOrNull { it.products.any(params.productIds::contains) }
        Handler(Looper.getMainLooper()).postDelayed({
            if (granted != null) listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), mutableListOf(granted))
            else listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
        }, 100)
        return BillingResult(BillingResponseCode.OK)
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    /**
     * This stub never calls it, since its connection is never lost.
     */
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}

class Purchase internal constructor(val purchaseToken: String, val orderId: String?, val products: List<String>, internal val productType: String)

class ProductDetails(
    val productId: String,
    val productType: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?,
) {
    class OneTimePurchaseOfferDetails(val formattedPrice: String, val priceAmountMicros: Long, val priceCurrencyCode: String)

    class SubscriptionOfferDetails(val offerToken: String, val pricingPhases: PricingPhases)

    class PricingPhases(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase(val formattedPrice: String, val priceAmountMicros: Long, val priceCurrencyCode: String)
}

class QueryProductDetailsParams private constructor(internal val products: List<Product>) {

    class Product private constructor(internal val productId: String, internal val productType: String) {
        class Builder internal constructor() {
            private var productId = ""
            private var productType = ""
            fun setProductId(productId: String) = apply { this.productId = productId }
            fun setProductType(productType: String) = apply { this.productType = productType }
            fun build() = Product(productId, productType)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var products = emptyList<Product>()
        fun setProductList(products: List<Product>) = apply { this.products = products }
        fun build() = QueryProductDetailsParams(products)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor(internal val productType: String) {
    class Builder internal constructor() {
        private var productType = ""
        fun setProductType(productType: String) = apply { this.productType = productType }
        fun build() = QueryPurchasesParams(productType)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class ConsumeParams private constructor(internal val purchaseToken: String) {
    class Builder internal constructor() {
        private var purchaseToken = ""
        fun setPurchaseToken(purchaseToken: String) = apply { this.purchaseToken = purchaseToken }
        fun build() = ConsumeParams(purchaseToken)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(internal val productIds: List<String>) {

    class ProductDetailsParams private constructor(internal val productId: String) {
        class Builder internal constructor() {
            private var productId = ""
            fun setProductDetails(productDetails: ProductDetails) = apply { productId = productDetails.productId }
            /**
             * Ignores the token, which the library uses to choose the subscription offer being
             * bought.
             */
            fun setOfferToken(offerToken: String) = this
            fun build() = ProductDetailsParams(productId)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var productIds = emptyList<String>()
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { productIds = list.map { it.productId } }
        fun setObfuscatedAccountId(accountId: String) = this
        fun build() = BillingFlowParams(productIds)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
